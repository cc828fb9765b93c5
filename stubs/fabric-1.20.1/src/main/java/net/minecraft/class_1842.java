// Stand-in for Minecraft 1.20.1's Potion (intermediary class_1842).
package net.minecraft;

public class class_1842 {}
