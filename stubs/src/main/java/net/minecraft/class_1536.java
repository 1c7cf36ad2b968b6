// Stand-in for Minecraft's fishing bobber entity: the player holds one while a rod is cast.
package net.minecraft;

public class class_1536 {
}
