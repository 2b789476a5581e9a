package app.tracking;

/**
 * A per-type analytics tracker as AnalyticsReporter keeps them; the reporter creates none (getTracker answers
 * null), so it has no members.
 */
public class Tracker
{
}
