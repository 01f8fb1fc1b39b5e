package app.ui;

/*
 * Describes a single data set item by its timestamp and tags.
 */
public abstract class ItemDescriptor {
	/**
	 * Subclasses supply the timestamp and tags; nothing is stored here.
	 */
	public abstract long getTimestamp();
	public abstract String[] getTags();
}
