// Stand-in for Blaze3D's InputConstants: keys and mouse buttons as typed values.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /**
     * The real Type also has SCANCODE.
     */
    public enum Type { KEYSYM, MOUSE }

    public static class Key {
        private final Type type;
        private final int value;

        public Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }
        public int getValue() { return value; }
    }
}
