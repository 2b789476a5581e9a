/*
 * Empty marker type, used only as the type of the last SignInOptions constructor parameter.
 */
package auth.signin;

final class SignInPlaceholder
{
}
