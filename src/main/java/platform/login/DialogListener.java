/*
 * Presenter marker interface that adds nothing to BasePresenter.
 */
package platform.login;

import platform.core.mvp.BasePresenter;

public interface DialogListener extends BasePresenter {
}
