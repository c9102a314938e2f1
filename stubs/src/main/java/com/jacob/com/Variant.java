// Stand-in for the JACOB COM bridge: com.jacob.com.Variant, a COM VARIANT holding a string, boolean or
// dispatch, by value or by reference (a by-reference Variant carries a callee's reply back).
package com.jacob.com;

public class Variant {
    private Object value;
    private final boolean byRef;

    public Variant() { this(null, false); }
    /**
     * Keeps the value unconverted, whatever its class; JACOB maps it to a COM VARIANT type.
     */
    public Variant(Object value) { this(value, false); }
    public Variant(Object value, boolean byRef) {
        this.value = value;
        this.byRef = byRef;
    }

    public boolean isByRef() { return byRef; }
    public boolean isNull() { return value == null; }

    public String getString() { return (String) expect(String.class); }
    public String getStringRef() {
        if (!byRef) throw new IllegalStateException("Variant is not by reference");
        return (String) expect(String.class);
    }
    public void putStringRef(String s) {
        if (!byRef) throw new IllegalStateException("Variant is not by reference");
        value = s;
    }
    public boolean getBoolean() { return (Boolean) expect(Boolean.class); }
    public Dispatch getDispatch() { return (Dispatch) expect(Dispatch.class); }
    public Object toJavaObject() { return value; }

    private Object expect(Class<?> type) {
        if (!type.isInstance(value))
            throw new IllegalStateException("Variant holds " + (value == null ? "nothing" : value.getClass().getSimpleName()) + ", not " + type.getSimpleName());
        return value;
    }

    @Override
    public String toString() { return String.valueOf(value); }
}
