package platform.core.mvp;

import platform.core.contract.IView;

/**
 * Base of the login views.
 */
public interface BaseView extends IView {
}
