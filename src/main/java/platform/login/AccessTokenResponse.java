/*
 * Typed response whose data is the AccessToken parsed by AccessTokenCallback.
 */
package platform.login;

import platform.core.entity.BaseResponse;

public final class AccessTokenResponse extends BaseResponse<AccessToken> {
}
