package ignis.bubblechat.logger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ignis.bubblechat.meta.LegacyText;
import ignis.bubblechat.meta.RpMetaInbox;
import ignis.bubblechat.util.ReplayGuard;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;

/**
 * One chat log per server session, {@code logs/votivechat/<sid>.log} under the game folder. Each
 * received line is written with its styles as legacy codes; its Votive RP metadata, which the
 * server sends apart on {@code votive:rpmeta}, is paired with it by the hash of the line's plain
 * text, whichever of the two comes first. rpmeta arrives on the network thread, so every entry
 * point is synchronized.
 */
public final class ChatLogger {
    private static final DateTimeFormatter SESSION = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final RpMetaInbox INBOX = new RpMetaInbox();

    private static BufferedWriter writer;
    private static Path dir;
    /** The session id: the log's base name. */
    private static String sid;
    /** Number of the last chat line of this session. */
    private static int n;

    private ChatLogger() {
    }

    /** Opens this session's log, unless a replay is playing. */
    public static synchronized void initialize() {
        // Closing first keeps a second call from leaving the old writer open, and it drops
        // unmatched pairs.
        close();
        // During a replay the writer stays null, so every other entry point returns early.
        if (ReplayGuard.isReplay()) return;
        try {
            dir = FabricLoader.getInstance().getGameDir().resolve("logs").resolve("votivechat");
            Files.createDirectories(dir);
            // The id has one-second precision. Two sessions started in the same second share a
            // file, and APPEND keeps both.
            sid = LocalDateTime.now().format(SESSION);
            writer = Files.newBufferedWriter(dir.resolve(sid + ".log"), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            n = 0;
        } catch (IOException e) {
            // The writer stays null, so nothing is logged for this session.
            System.err.println("[VotiveBubbleChat] журнал чата не открыт: " + e.getMessage());
        }
    }

    public static synchronized void onChat(class_2561 message) {
        if (writer == null || message == null) return;
        // The number is taken before writing, so metadata that arrives later can point back to
        // this line.
        int line = ++n;
        write("[" + LocalTime.now().format(TIME) + "] " + ZwspStripper.strip(LegacyText.of(message, 0)));
        // The server hashes the same plain text.
        String h = Integer.toHexString(message.getString().hashCode());
        long now = RpMetaInbox.nowMs();
        RpMetaInbox.Meta meta = INBOX.takeMeta(h, now);
        if (meta != null) {
            writeMeta(line, meta.m);
        } else {
            // No metadata yet, so the line waits in the inbox for it.
            INBOX.putLine(h, sid, line, now);
        }
    }

    /** {@code {"h": "...", "m": {...}}}; bad JSON is skipped. */
    public static synchronized void onRpMeta(String json) {
        if (writer == null || json == null) return;
        String h;
        JsonObject m;
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            h = root.get("h").getAsString();
            m = root.getAsJsonObject("m");
        } catch (RuntimeException e) {
            return;
        }
        // A missing "m" key gives null here.
        if (m == null) return;
        long now = RpMetaInbox.nowMs();
        RpMetaInbox.Line line = INBOX.takeLine(h, now);
        // A line stored under another session id is not matched, and the metadata waits instead.
        if (line != null && line.sid.equals(sid)) {
            writeMeta(line.n, m);
        } else {
            INBOX.putMeta(h, m, now);
        }
    }

    /** Saves the RP formats snapshot beside the log; bad JSON is skipped. */
    public static synchronized void onRpFormats(String json) {
        if (writer == null || json == null) return;
        try {
            if (JsonParser.parseString(json).isJsonObject()) {
                // Only a JSON object is saved. Each snapshot overwrites the previous one for the
                // session.
                Files.writeString(dir.resolve(sid + ".formats.json"), json, StandardCharsets.UTF_8);
            }
        } catch (RuntimeException | IOException ignored) {
        }
    }

    public static synchronized void flush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException ignored) {
        }
    }

    public static synchronized void close() {
        INBOX.clear();
        if (writer == null) return;
        try {
            writer.close();
        } catch (IOException ignored) {
        }
        writer = null;
    }

    private static void writeMeta(int line, JsonObject m) {
        // The line number ties the entry to its chat line. It may appear after later lines.
        write("#meta " + line + " " + m);
    }

    private static void write(String text) {
        try {
            writer.write(text);
            writer.newLine();
        } catch (IOException e) {
            System.err.println("[VotiveBubbleChat] журнал чата: " + e.getMessage());
        }
    }
}
