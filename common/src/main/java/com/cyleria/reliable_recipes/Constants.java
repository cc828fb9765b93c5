/*
 * Holds the one shared logger that the mod's classes send their warnings and errors to.
 */
package com.cyleria.reliable_recipes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {
    public static final Logger LOG = LoggerFactory.getLogger("reliable_recipes");
}
