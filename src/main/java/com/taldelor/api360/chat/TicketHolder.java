/*
 * Wraps a Room; equals and hashCode delegate to it, comparing with another holder's target or else
 * with the given object itself.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.model.Room;

public final class TicketHolder {
    public Room target;

    @Override
    public final boolean equals(Object o) {
        return o instanceof TicketHolder ? this.target.equals(((TicketHolder) o).target) : this.target.equals(o);
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }
}
