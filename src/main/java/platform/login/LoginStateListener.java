package platform.login;

import platform.core.mvp.BasePresenter;

/**
 * Presenter marker interface that adds nothing to BasePresenter.
 */
public interface LoginStateListener extends BasePresenter {
}
