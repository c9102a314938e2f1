// Stand-in for the host (MagicDraw OpenAPI): the UML metaclass MessageSortEnum, reduced to the members the plug-in calls.
// Values live in the element's slots (com.nomagic.uml2.impl.ElementImpl); nothing here is the host's own code.
package com.nomagic.uml2.ext.magicdraw.interactions.mdbasicinteractions;

public enum MessageSortEnum implements MessageSort {
    SYNCHCALL("synchCall"), ASYNCHCALL("asynchCall"), ASYNCHSIGNAL("asynchSignal"), CREATEMESSAGE("createMessage"), DELETEMESSAGE("deleteMessage"), REPLY("reply");

    private final String literal;

    MessageSortEnum(String literal) {
        this.literal = literal;
    }

    /** The literal as UML names it, e.g. "composite". */
    @Override
    public String toString() {
        return literal;
    }

    public int getValue() {
        return ordinal();
    }
}
