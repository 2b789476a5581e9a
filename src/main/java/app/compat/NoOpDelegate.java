package app.compat;

/**
 * No-op implementation used as the default {@link GlobalInstance} instance.
 */
final class NoOpDelegate implements ErrorInfo {

    /**
     * The homeState argument is ignored.
     */
    NoOpDelegate(HomeState homeState) {
    }
}
