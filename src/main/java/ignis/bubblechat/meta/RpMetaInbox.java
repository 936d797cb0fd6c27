package ignis.bubblechat.meta;

import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * FIFO pairing store: arrival-ordered deques of metadata and line entries, each
 * looked up and consumed by the key {@code h}. Entries are capped in number and
 * pruned after a short TTL.
 */
public final class RpMetaInbox {

    /** Keep only the most recent N entries of each type. */
    public static final int CAPACITY = 64;

    /** Entries older than this are pruned — the pair is assumed lost. */
    public static final long TTL_MS = 3000L;

    /**
     * Entries are matched by h alone; 'at' comes from nowMs and drives TTL pruning.
     */
    public static final class Meta {
        public final String h;
        public final JsonObject m;
        final long at;

        Meta(String h, JsonObject m, long at) {
            this.h = h;
            this.m = m;
            this.at = at;
        }
    }

    public static final class Line {
        public final String h, sid;
        public final int n;
        final long at;

        Line(String h, String sid, int n, long at) {
            this.h = h;
            this.sid = sid;
            this.n = n;
            this.at = at;
        }
    }

    private final ArrayDeque<Meta> inbox = new ArrayDeque<>();
    private final ArrayDeque<Line> lines = new ArrayDeque<>();

    public static long nowMs() {
        // Monotonic clock, so the TTL can't be broken by wall-clock changes; the values mean
        // nothing outside this process.
        return System.nanoTime() / 1_000_000L;
    }

    /** Oldest unclaimed meta entry matching {@code h}, consumed; else null. */
    public Meta takeMeta(String h, long now) {
        // Prune before scanning so an expired entry is never paired.
        pruneMeta(now);
        for (Iterator<Meta> it = inbox.iterator(); it.hasNext();) {
            Meta meta = it.next();
            if (meta.h.equals(h)) {
                it.remove();
                return meta;
            }
        }
        return null;
    }

    /** Oldest unclaimed line entry matching {@code h}, consumed; else null. */
    public Line takeLine(String h, long now) {
        pruneLines(now);
        for (Iterator<Line> it = lines.iterator(); it.hasNext();) {
            Line line = it.next();
            if (line.h.equals(h)) {
                it.remove();
                return line;
            }
        }
        return null;
    }

    public void putMeta(String h, JsonObject m, long now) {
        pruneMeta(now);
        // When full, the oldest entry is evicted to make room, so a burst can drop unmatched
        // entries before their TTL.
        while (inbox.size() >= CAPACITY) {
            inbox.pollFirst();
        }
        // A duplicate h is kept as a separate entry; takes hand them out oldest first.
        inbox.addLast(new Meta(h, m, now));
    }

    public void putLine(String h, String sid, int n, long now) {
        pruneLines(now);
        while (lines.size() >= CAPACITY) {
            lines.pollFirst();
        }
        lines.addLast(new Line(h, sid, n, now));
    }

    public void clear() {
        inbox.clear();
        lines.clear();
    }

    /**
     * Entries are added in time order, so pruning can stop at the first live head. This relies on
     * callers passing non-decreasing now values.
     */
    private void pruneMeta(long now) {
        Meta head;
        while ((head = inbox.peekFirst()) != null && now - head.at > TTL_MS) {
            inbox.pollFirst();
        }
    }

    private void pruneLines(long now) {
        Line head;
        while ((head = lines.peekFirst()) != null && now - head.at > TTL_MS) {
            lines.pollFirst();
        }
    }
}
