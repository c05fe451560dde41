/*
 * Server response type whose data payload is a GameInfo.
 */
package platform.login;

import platform.core.entity.BaseResponse;

public final class GameInfoResult extends BaseResponse<GameInfo> {
}
