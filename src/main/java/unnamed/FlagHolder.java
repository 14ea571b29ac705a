/*
 * Plain mutable holder for one separator character, initially a space, and four boolean flags that
 * all start false. Each accessor just reads or writes its own field, with no validation and no
 * link between flags. Any order or consistency between the flags is therefore left to callers.
 */
package unnamed;

/**
 * Holds a separator character and several state flags.
 */
public final class FlagHolder {

    private char separator = ' ';
    private boolean ready = false;
    private boolean locked = false;
    private boolean dirty = false;
    private boolean closed = false;

    public final char getSeparator() {
        return this.separator;
    }

    public final void setSeparator(char ch) {
        this.separator = ch;
    }

    public final void markReady(boolean value) {
        this.ready = value;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void markLocked(boolean value) {
        this.locked = value;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void markDirty(boolean value) {
        this.dirty = value;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    public final void markClosed(boolean value) {
        this.closed = value;
    }
}
