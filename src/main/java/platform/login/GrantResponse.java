/*
 * Typed response whose data is the UserSession returned for a user grant.
 */
package platform.login;

import platform.core.entity.BaseResponse;

public final class GrantResponse extends BaseResponse<UserSession> {
}
