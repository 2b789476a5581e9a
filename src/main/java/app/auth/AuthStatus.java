/*
 * Lists three outcome values: success, error and cancel.
 */
package app.auth;

public enum AuthStatus
{
	SUCCESS,
	ERROR,
	CANCEL,
}
