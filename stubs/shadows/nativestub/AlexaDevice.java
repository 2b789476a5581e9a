/*
 * Stand-in for the Alexa setup side of a device with Alexa built in (the protobuf actions of
 * ShadowCProtobufControlCapability): it answers its product metadata (product id and serial from the settings file,
 * "avsProductId" and "avsSerial"; a code challenge it makes from them), keeps the locale and time zone it is told,
 * and signs in when given an authorization (code, client id, redirect address), out when told.
 */
package nativestub;

import Aios.Avs.Proto.Avs$Challenge;
import Aios.Avs.Proto.Avs$ProductMetadata;
import Aios.Avs.Proto.Avs$Setup;

import java.util.HashMap;
import java.util.Map;

final class AlexaDevice {

    static final String SETUP = "Aios.Avs.Proto.Setup.Actions.";
    /** What each device was told: player id and "locale"/"timeZone" to the value. */
    static final Map<String, byte[]> told = new HashMap<>();

    private AlexaDevice() {
    }

    /** The payload the device answers the action with, or null for an action it does not take. */
    static byte[] answer(Players.Player p, String action, byte[] parameters) throws Exception {
        switch (action.startsWith(SETUP) ? action.substring(SETUP.length()) : "") {
            case "GetProductMetadata":
                String serial = p.text("avsSerial") == null ? String.valueOf(p.id) : p.text("avsSerial");
                byte[] metadata = Avs$ProductMetadata.newBuilder().setProductId(String.valueOf(p.text("avsProductId")))
                        .setDeviceSerialNumber(serial)
                        .setCodeChallenge(Avs$Challenge.newBuilder().setHash(Integer.toHexString((p.id + serial).hashCode())))
                        .build().toByteArray();
                // MetadataResponse: field 1, the product metadata
                byte[] response = new byte[metadata.length + 2];
                response[0] = 0x0a;
                response[1] = (byte) metadata.length;
                System.arraycopy(metadata, 0, response, 2, metadata.length);
                return response;
            case "SetLocale":
            case "SetTimeZone":
                told.put(p.id + action, parameters);
                return new byte[0];
            case "SignIn":
                Avs$Setup.Actions.SignIn.Params signIn = Avs$Setup.Actions.SignIn.Params.getDefaultInstance().getParserForType().parseFrom(parameters);
                if (signIn.getAuthCode().isEmpty() || signIn.getClientId().isEmpty() || signIn.getRedirectUri().isEmpty()) return null;
                p.settings.put("avsSignInState", 3); // SIGN_IN_SIGNED_IN
                return new byte[0];
            case "SignOut":
                p.settings.put("avsSignInState", 1); // SIGN_IN_SIGNED_OUT
                return new byte[0];
            default:
                return null;
        }
    }
}
