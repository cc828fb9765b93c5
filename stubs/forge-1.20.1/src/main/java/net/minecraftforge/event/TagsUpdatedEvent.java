// Stand-in for Forge's TagsUpdatedEvent.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries only the cause, no registry access.
 */
public class TagsUpdatedEvent extends Event {
    public enum UpdateCause { SERVER_DATA_LOAD, CLIENT_PACKET_RECEIVED }
    private final UpdateCause cause;
    public TagsUpdatedEvent(UpdateCause cause) { this.cause = cause; }
    public UpdateCause getUpdateCause() { return cause; }
}
