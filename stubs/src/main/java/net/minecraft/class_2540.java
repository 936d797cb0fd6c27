package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Minecraft's PacketByteBuf (class_2540): a netty buffer with the protocol's
 * VarInt-prefixed UTF-8 strings and UUIDs.
 */
public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public static class_2540 create() {
        return new class_2540(Unpooled.buffer());
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public class_2540 method_52994(int length) {
        buf.skipBytes(length);
        return this;
    }

    public class_2540 method_52979(byte[] dst) {
        buf.readBytes(dst);
        return this;
    }

    public class_2540 method_52983(byte[] src) {
        buf.writeBytes(src);
        return this;
    }

    public boolean readBoolean() {
        return buf.readBoolean();
    }

    public class_2540 method_52964(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public UUID method_10790() {
        return new UUID(buf.readLong(), buf.readLong());
    }

    public class_2540 method_10797(UUID uuid) {
        buf.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public String method_10800(int maxLength) {
        int bytes = readVarInt();
        // Oversize or negative lengths throw IllegalStateException here; Minecraft throws netty's
        // DecoderException when reading a string.
        if (bytes > maxLength * 3 || bytes < 0) {
            throw new IllegalStateException("string of " + bytes + " bytes is longer than " + maxLength * 3);
        }
        String s = buf.readCharSequence(bytes, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) {
            throw new IllegalStateException("string of " + s.length() + " characters is longer than " + maxLength);
        }
        return s;
    }

    public class_2540 method_10788(String s, int maxLength) {
        // Minecraft throws netty's EncoderException for this instead.
        if (s.length() > maxLength) {
            throw new IllegalStateException("string of " + s.length() + " characters is longer than " + maxLength);
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        int v = bytes.length;
        while ((v & ~0x7F) != 0) {
            buf.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte(v);
        buf.writeBytes(bytes);
        return this;
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }
}
