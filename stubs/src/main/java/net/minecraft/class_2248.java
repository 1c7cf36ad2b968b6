// Stand-in for Minecraft's Block: a named kind of block.
package net.minecraft;

public record class_2248(String name) {
}
