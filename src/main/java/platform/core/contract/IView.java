package platform.core.contract;

/**
 * A view that a presenter reports to; results that arrive after it is destroyed are dropped.
 */
public interface IView {
    /**
     * Checked before a result is delivered; true means the result is dropped.
     */
    boolean isDestroyed();
}
