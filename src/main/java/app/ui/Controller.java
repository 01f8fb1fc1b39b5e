package app.ui;

/**
 * Handles one request for SolarUtils.InterpolatorHolder, which retries it.
 */
public interface Controller {
    Object process(Request request);

    interface Request {}
}
