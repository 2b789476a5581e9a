/*
 * Builds a native search filter through a long handle. Filter, option, conjunction and reset calls
 * are forwarded only while the handle is nonzero and are skipped without error otherwise.
 * Constructors create or adopt the handle, and discard, also run from finalize, deletes it only
 * when owned and then zeroes it.
 */
package com.velrelor.bridge;

import com.velrelor.aios.aci.SearchFilter;

public class CSearchFilter implements SearchFilter, InternalObject {
	private long internalObject = 0;
	private boolean owner = false;

	public CSearchFilter(long p, boolean isOwner) {
		internalObject = p;
		owner = isOwner;
	}

	private static long getInternalObject(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		if (disposable == false) {
			p = initializeObject(p, cacheInternals);
		}

		return (p);
	}

	/**
	 * The enums cross to native code as ordinals, so the native side depends on the declaration
	 * order of Filter and CompareOp; a null filter or compareOp throws NullPointerException.
	 */
	public void addFilter(Filter filter, String value, CompareOp compareOp) {
		if (internalObject != 0) {
			addFilter(internalObject, filter.ordinal(), value, compareOp.ordinal());
		}
	}

	public void addOption(Option option) {
		if (internalObject != 0) {
			addOption(internalObject, option.ordinal());
		}
	}

	public void finalize() {
		discard();
	}

	public void discard() {
		if ((internalObject != 0) && owner) {
			deleteObject(internalObject);
			internalObject = 0;
		}
	}

	public void reset() {
		if (internalObject != 0) {
			reset(internalObject);
		}
	}

	public void setConjunction(boolean conjunction) {
		if (internalObject != 0) {
			setConjunction(internalObject, conjunction);
		}
	}

	public void setInternalObject(long p) {
		internalObject = p;
	}

	public long getInternalObject() {
		return internalObject;
	}

	/**
	 * The nested filter must implement InternalObject, or the cast throws ClassCastException. Only
	 * its handle is passed, and its own owner flag is left unchanged.
	 */
	public void addFilter(SearchFilter searchFilter) {
		if (internalObject != 0) {
			addFilter(internalObject, ((InternalObject) searchFilter).getInternalObject());
		}
	}

	public CSearchFilter(boolean isOwner, boolean cacheInternals) {
		this(initializeObject(0, cacheInternals), isOwner);
	}

	public CSearchFilter() {
		this(true, true);
	}

	public CSearchFilter(long p, boolean isOwner, boolean disposable, boolean cacheInternals) {
		this(getInternalObject(p, isOwner, disposable, cacheInternals), isOwner);
	}

	private native void addFilter(long searchFilterProxy, int filter, String value, int compareOp);

	private native void addFilter(long searchFilterProxy, long searchFilter);

	private native void addOption(long searchFilterProxy, int option);

	public static native long factory(boolean cacheInternals);

	private native void deleteObject(long searchFilterProxy);

	private static native long initializeObject(long searchFilterProxy, boolean cacheInternals);

	private native void reset(long searchFilterProxy);

	private native void setConjunction(long searchFilterProxy, boolean conjunction);
}
