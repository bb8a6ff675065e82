package holders;

/** Stand-in for a holder of an instance that is already made. */
public final class InstanceHolder {
    public final Object value;

    public InstanceHolder(Object value) {
        this.value = value;
    }
}
