package com.velrelor.aios.aci;

/**
 * Quick selects of a device: numbered slots that save and recall its current source and settings.
 */
public interface QuickSelectCapability extends ConfigCapability {

	int getNumOfQuickSelects();

	String getQuickSelectName(int quickSelect);

	int setQuickSelectName(int quickSelect, String name);

	int saveQuickSelect(int quickSelect);

	int recallQuickSelect(int quickSelect);

	int setQuickSelectObserver(QuickSelectObserver observer);
}
