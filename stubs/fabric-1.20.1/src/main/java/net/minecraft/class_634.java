// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (intermediary class_634): the recipes the server sent.
package net.minecraft;

public record class_634(class_1863 method_2877) {}
