/*
 * A FallbackStep bound to the given SetupPart through part.super, always reporting the fixed step
 * name FinalFallback.
 */
package setupflow;

class FinalFallback extends SetupPart.FallbackStep {

        FinalFallback(SetupPart part, boolean skippable, boolean proceed) {
            part.super(skippable, proceed);
        }

        @Override
        public String getName() {
            return "FinalFallback";
        }
    }
