package app.ui;

public abstract class ScheduleConfig {

    /**
     * Package-private, so only classes in this package can subclass.
     */
    ScheduleConfig() {}

    /**
     * Priority and max attempts are public; period, window and limit are readable only inside the
     * package.
     */
    public abstract int getPriority();

    public abstract int getMaxAttempts();

    abstract long getPeriodMillis();

    abstract long getWindowMillis();

    abstract int getLimit();

    /** Builder for ScheduleConfig. */
    abstract static class Builder {
        abstract Builder setPriority();

        abstract Builder setMaxAttempts();

        abstract Builder setPeriodMillis();

        abstract Builder setWindowMillis();

        abstract Builder setLimit();

        abstract ScheduleConfig build();
    }

    /** Default configuration. */
    public static final ScheduleConfig DEFAULT =
            new AutoConfig.ConfigBuilder()
                    .setPriority()
                    .setWindowMillis()
                    .setLimit()
                    .setMaxAttempts()
                    .setPeriodMillis()
                    .build();
}
