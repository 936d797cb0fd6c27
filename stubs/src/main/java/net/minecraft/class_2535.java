package net.minecraft;

/** Stand-in for Minecraft's ClientConnection (class_2535). */
public class class_2535 {
}
