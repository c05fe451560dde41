package platform.login;

import platform.core.model.BaseResult;

/**
 * Result wrapper whose data is a GameInfo.
 */
public final class GameInfoResult extends BaseResult<GameInfo> {
}
