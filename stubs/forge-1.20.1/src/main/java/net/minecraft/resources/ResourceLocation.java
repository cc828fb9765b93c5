// Stand-in for Minecraft 1.20.1's ResourceLocation (SRG names, plus the Mojang names JeiInteractions calls).
package net.minecraft.resources;

/**
 * Bad characters throw IllegalArgumentException, not Minecraft's ResourceLocationException; an id
 * with a leading colon throws rather than taking the minecraft namespace.
 */
public final class ResourceLocation {
    private final String namespace;
    private final String path;
    public ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }
    public ResourceLocation(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public String m_135827_() { return namespace; }
    public String getNamespace() { return namespace; }
    public String m_135815_() { return path; }
    public String getPath() { return path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation other && other.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}
