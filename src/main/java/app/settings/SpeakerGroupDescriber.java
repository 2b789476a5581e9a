/*
 * Records which channels the members of one group use, one device per handle call. Each flag can
 * only go from false to true, so once every device has passed through handle, the getters tell
 * whether any member is a subwoofer, any is a rear surround (left, right or stereo), and any is a
 * rear stereo surround. A null group makes handle ignore every device, and each member's channel
 * is logged with the surround flag so far.
 */
package app.settings;

import com.velrelor.aios.aci.AiosDevice.GroupChannel;

import java.util.Locale;

import app.devices.AiosDeviceWrapper;
import app.pages.BasePage;
import app.util.AppLog;

public class SpeakerGroupDescriber extends BasePage<AiosDeviceWrapper> {
	private AiosDeviceWrapper group;
	private boolean subwoofer = false;
	private boolean surrounds = false;
	private boolean rearStereo = false;

	public SpeakerGroupDescriber(AiosDeviceWrapper group) {
		super();
		this.group = group;
	}

	public boolean getSubwoofer() {
		return subwoofer;
	}

	public boolean getSurrounds() {
		return surrounds;
	}

	@Override
	public void handle(AiosDeviceWrapper device) {
		if (group != null && group.isGroupMemberOf(device)) {
			GroupChannel channel = device.getGroupChannel();
			subwoofer = (subwoofer || channel == GroupChannel.GC_SUBWOOFER);
			surrounds = (surrounds || channel == GroupChannel.GC_SURROUND_REAR_LEFT
			    || channel == GroupChannel.GC_SURROUND_REAR_RIGHT || channel == GroupChannel.GC_SURROUND_REAR_STEREO);
			// Latches to true across calls like the other flags.
			rearStereo = (rearStereo || channel == GroupChannel.GC_SURROUND_REAR_STEREO);
			AppLog.logInfo(
			    "DescribeSpeakerGroup",
			    String.format(Locale.US,
			        "describe group: %s is %s, has surrounds: %s",
			        device.toString(), channel.name(), surrounds)
			    );
		}
	}

	public boolean getRearStereo() {
		return rearStereo;
	}
}
