// Stand-in for mixinconstraints' @IfModLoaded.
package com.moulberry.mixinconstraints.annotations;

public @interface IfModLoaded {
    String value();
}
