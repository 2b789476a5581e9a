/*
 * Stand-in for the protobuf control side of the device objects of the native library aioscontrol (see Players): a
 * player with the settings file's "capabilities2" bit CAP_PROTOBUF_CONTROL takes protobuf actions. It keeps its Alexa
 * sign-in state (the settings value "avsSignInState", an Avs$SignInState number; none told means signed out) and
 * answers GetSignInState from it; it signs in to nothing, so every other action is answered as unsupported.
 */
package nativestub;

import com.velrelor.aios.aci.ProtobufControlObserver;
import com.velrelor.aios.aci.Status;
import com.velrelor.bridge.CProtobufControlCapability;
import com.velrelor.bridge.CProtobufControlObserverHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

@Implements(value = CProtobufControlCapability.class, isInAndroidSdk = false)
public class ShadowCProtobufControlCapability {

    /** Handle kind of a player's protobuf control capability (see Players.DEVICE...). */
    static final int KIND = Players.PROTOBUF;
    static final String GET_SIGN_IN_STATE = "Aios.Avs.Proto.Setup.Actions.GetSignInState";
    private static final Map<Long, ProtobufControlObserver> observers = new HashMap<>();
    private static int nextAction = 1;

    @Implementation
    protected int setObserver(long object, ProtobufControlObserver observer) {
        if (Players.of(object, KIND) == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        observers.put(object, observer);
        return ShadowCMediaPlayer.OK;
    }

    /** Takes the action and answers it through the observer, as the device does, under the action id returned. */
    @Implementation
    protected int invokeAction(long object, String action, byte[] parameters) {
        Players.Player p = Players.of(object, KIND);
        if (p == null || action == null) return ShadowCMediaPlayer.INVALID_NULL_ARG;
        int id = nextAction++;
        ProtobufControlObserver observer = observers.get(object);
        if (observer != null && action.equals(GET_SIGN_IN_STATE)) {
            int state = p.settings.containsKey("avsSignInState") ? p.setting("avsSignInState") : 1; // SIGN_IN_SIGNED_OUT
            // SignInStateResponse: field 1, its state number
            CProtobufControlObserverHandler.actionResponse(observer, action, id, new byte[] {0x08, (byte) state});
        } else if (observer != null && alexa(p, action, parameters) != null) {
            CProtobufControlObserverHandler.actionResponse(observer, action, id, alexa(p, action, parameters));
        } else if (observer != null) {
            CProtobufControlObserverHandler.actionError(observer, action, id, null);
        }
        return id;
    }

    /** The Alexa setup actions (AlexaDevice). */
    private static byte[] alexa(Players.Player p, String action, byte[] parameters) {
        try {
            return AlexaDevice.answer(p, action, parameters);
        } catch (Exception e) {
            return null;
        }
    }
}
