/*
 * Read-only accessors for a setup message carrying actions and events parts, plus its info case.
 */
package Aios.Avs.Proto;

import com.google.protobuf.MessageLite;

public interface Avs$SetupOrBuilder {
    Avs$Setup.Actions getActions();

    MessageLite getDefaultInstanceForType();

    Avs$Setup.Events getEvents();

    Avs$Setup.InfoCase getInfoCase();

    boolean hasActions();

    boolean hasEvents();

    boolean isInitialized();
}
