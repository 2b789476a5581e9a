/*
 * Client proxy for the asset module service. Each method fills a parcel from obtainParcel in a
 * fixed order and sends it through sendTransaction under its own transaction code. Every call
 * writes a name string first, then one or two Bundles or a list, then the callback binder last.
 * The proxy keeps no state beyond what ServiceProxy holds for the target binder and descriptor.
 */
package play.service.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends ServiceProxy implements AssetModuleService
{
	AssetModuleServiceProxy(IBinder target)
	{
		super(target, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
	}


	@Override
	public final void requestDownloadInfo(String appPackageName, Bundle pendingStates, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(appPackageName);
		ParcelUtils.writeParcelable(args, pendingStates);
		ParcelUtils.writeInterface(args, callback);
		// Transaction 5. requestRemoveModule writes exactly the same layout but uses code 10, so
		// the remote side tells the two apart only by the code.
		sendTransaction(5, args);
	}


	@Override
	public final void notifyChunkTransferred(String assetPackName, Bundle pendingStates, Bundle packStates, AssetModuleCallback callback)
	throws RemoteException
	{
		// Same layout as cancelDownload (string, two Bundles, callback). Only code 11 here versus
		// 7 there separates the two calls.
		Parcel args = obtainParcel();
		args.writeString(assetPackName);
		ParcelUtils.writeParcelable(args, pendingStates);
		ParcelUtils.writeParcelable(args, packStates);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(11, args);
	}


	@Override
	public final void requestRemoveModule(String appPackageName, Bundle pendingStates, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(appPackageName);
		ParcelUtils.writeParcelable(args, pendingStates);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(10, args);
	}


	@Override
	public final void notifySessionFailed(String appPackageName, Bundle pendingStates, Bundle updatedSessionState, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(appPackageName);
		ParcelUtils.writeParcelable(args, pendingStates);
		// Same argument layout as requestDownload. The codes differ: 9 here, 6 there.
		ParcelUtils.writeParcelable(args, updatedSessionState);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(9, args);
	}


	@Override
	public final void requestDownload(String appPackageName, Bundle pendingStates, Bundle updatedSessionState, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(appPackageName);
		ParcelUtils.writeParcelable(args, pendingStates);
		ParcelUtils.writeParcelable(args, updatedSessionState);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(6, args);
	}


	@Override
	public final void requestPackStates(String appPackageName, List<Bundle> packNames, Bundle updatedSessionState, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(appPackageName);
		// Unlike the other calls, the second argument is a typed list of Bundles. It is written as
		// an element count followed by each Bundle, not as a single parcelable.
		args.writeTypedList(packNames);
		ParcelUtils.writeParcelable(args, updatedSessionState);
		ParcelUtils.writeInterface(args, callback);
		sendTransaction(14, args);
	}


	@Override
	public final void cancelDownload(String assetPackName, Bundle pendingStates, Bundle packStates, AssetModuleCallback callback)
	throws RemoteException
	{
		Parcel args = obtainParcel();
		args.writeString(assetPackName);
		ParcelUtils.writeParcelable(args, pendingStates);
		ParcelUtils.writeParcelable(args, packStates);
		ParcelUtils.writeInterface(args, callback);
		// Transaction 7, with the same layout as notifyChunkTransferred but a different code, so
		// the order of the two Bundles must match what the remote side expects for code 7.
		sendTransaction(7, args);
	}
}
