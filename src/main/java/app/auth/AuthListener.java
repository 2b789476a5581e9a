/*
 * Callback contract that takes a Bundle result through deliverResult or a, and an AuthError
 * through b.
 */
package app.auth;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;

public interface AuthListener extends f6.a_2, t5.b_2
{
	void deliverResult(Bundle args);

	@Override
	void a(Bundle args);

	@Override
	void b(AuthError ae);
}
