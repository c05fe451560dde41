package platform.core.mvp;

/**
 * Marks a login presenter.
 */
public interface BasePresenter {
}
