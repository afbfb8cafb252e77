/*
 * Gives clients typed access to the radio configuration database held by a remote service, with no
 * exceptions thrown to them. The constructor fetches an IRcdbManager binder from the IDspManager
 * once, and each getter or setter forwards to it. Every forwarding method follows one pattern: it
 * skips the call when the binder is null, catches RemoteException and prints it, and falls back to
 * null for objects and lists or false for booleans, so a missing service and a failed call look
 * the same. Built on these, the quick-text helpers convert between QuickText records and plain
 * strings, and setRadioAlias reads the basic setting, changes one field and writes it back.
 */
package android.dsp.rcdb;

import android.dsp.IDspManager;
import android.dsp.rcdb.BasicSetting.BT;
import android.dsp.rcdb.BasicSetting.BasicSetting;
import android.dsp.rcdb.BasicSetting.BatterySave;
import android.dsp.rcdb.BasicSetting.FeatureControl;
import android.dsp.rcdb.BasicSetting.FunctionControlFlag;
import android.dsp.rcdb.BasicSetting.Password;
import android.dsp.rcdb.Channel.AnalogChannel;
import android.dsp.rcdb.Channel.CurrentChannel;
import android.dsp.rcdb.Channel.DigitalChannel;
import android.dsp.rcdb.DMRService.DMRServiceBasic;
import android.dsp.rcdb.DMRService.QuickText;
import android.dsp.rcdb.DMRService.RxGroup;
import android.dsp.rcdb.DMRService.SignalingFeature;
import android.dsp.rcdb.DTMF.DTMF;
import android.dsp.rcdb.DTMF.DTMFCallList;
import android.dsp.rcdb.Emergency.EmergencySetting;
import android.dsp.rcdb.Encrypt.EncryptKeyList;
import android.dsp.rcdb.Encrypt.EncryptSetting;
import android.dsp.rcdb.Network.Network;
import android.dsp.rcdb.Network.RRS;
import android.dsp.rcdb.RCDBHeader.RCDBHeader;
import android.dsp.rcdb.RadioInformation.RadioInformation;
import android.dsp.rcdb.Roam.Roam;
import android.dsp.rcdb.SCTEQSetting.SCTEQSetting;
import android.dsp.rcdb.Scan.Scan;
import android.dsp.rcdb.Signalling.Signalling;
import android.dsp.rcdb.UserInterface.Button;
import android.dsp.rcdb.UserInterface.CovertMode;
import android.dsp.rcdb.UserInterface.KeypadLock;
import android.dsp.rcdb.UserInterface.LED;
import android.dsp.rcdb.UserInterface.OneTouchCall;
import android.dsp.rcdb.UserInterface.ToneAlert;
import android.dsp.rcdb.UserInterface.VOX;
import android.dsp.rcdb.UserInterface.VolumeSetting;
import android.dsp.rcdb.Zone.Zone;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class RcdbManager {
    public static final int BINDER_SERVICE_ERROR = -1;
    
    /**
     * Null when the constructor's lookup threw; nothing assigns it later, so in that case every
     * method below returns its fallback for the object's lifetime.
     */
    private IRcdbManager mService = null;
    
    public static final String TAG = "RcdbManager";
    public final boolean DEBUG = false;
    
    /**
     * A null dspManager is not checked and throws NullPointerException; a RemoteException is
     * printed and leaves mService null instead of failing construction.
     */
    public RcdbManager(IDspManager dspManager) {
    	try {
			mService = dspManager.getRcdbManager();
		} catch (RemoteException e) {
			e.printStackTrace();
			return;
		}
    }
      
    /**
     * Null means either that there is no binder or that the remote call failed. setRadioAlias
     * shows how it is used: edit the returned object, then pass it to setBasicSetting.
     */
    public BasicSetting getBasicSetting() {
    	if (mService != null) {
    		try {
    			return mService.getBasicSetting();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    /**
     * Returns nothing, so the caller cannot tell whether the write reached the service or was
     * dropped.
     */
    public void setBasicSetting(BasicSetting basicSetting) {
    	if (mService != null) {
    		try {
    			mService.setBasicSetting(basicSetting);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Battery-save, password and feature-control settings are read-only in this class; setters
     * exist only for the basic setting, function control flags, BT, quick text, channels and the
     * current channel alias.
     */
    public BatterySave getBatterySave() {
    	if (mService != null) {
    		try {
    			return mService.getBatterySave();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
     
    public Password getPassword() {
    	if (mService != null) {
    		try {
    			return mService.getPassword();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }

    public FunctionControlFlag getFunctionControlFlag() {
    	if (mService != null) {
    		try {
    			return mService.getFunctionControlFlag();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }  
    
    public void setFunctionControlFlag(FunctionControlFlag functionControlFlag) {
    	if (mService != null) {
    		try {
    			mService.setFunctionControlFlag(functionControlFlag);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * This read and write pair for BT follows the shared pattern; the getter's null covers both a
     * missing binder and a failed call.
     */
    public BT getBT() {
    	if (mService != null) {
    		try {
    			return mService.getBT();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public void setBT(BT bt) {
    	if (mService != null) {
    		try {
    			mService.setBT(bt);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    public FeatureControl getFeatureControl() {
    	if (mService != null) {
    		try {
    			return mService.getFeatureControl();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public EncryptSetting getEncryptSetting() {
    	if (mService != null) {
    		try {
    			return mService.getEncryptSetting();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public EmergencySetting getEmergencySetting() {
    	if (mService != null) {
    		try {
    			return mService.getEmergencySetting();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public SCTEQSetting getSCTEQSetting() {
    	if (mService != null) {
    		try {
    			return mService.getSCTEQSetting();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public Network getNetwork() {
    	if (mService != null) {
    		try {
    			return mService.getNetwork();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
     
    public RRS getRRS() {
    	if (mService != null) {
    		try {
    			return mService.getRRS();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    /**
     * The user-interface getters from here through getCovertMode, and getToneAlert further down,
     * have no setters in this class.
     */
    public Button getButton() {
    	if (mService != null) {
    		try {
    			return mService.getButton();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    
    public KeypadLock getKeypadLock() {
    	if (mService != null) {
    		try {
    			return mService.getKeypadLock();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public VOX getVOX() {
    	if (mService != null) {
    		try {
    			return mService.getVOX();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public LED getLED() {
    	if (mService != null) {
    		try {
    			return mService.getLED();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public VolumeSetting getVolumeSetting() {
    	if (mService != null) {
    		try {
    			return mService.getVolumeSetting();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public CovertMode getCovertMode() {
    	if (mService != null) {
    		try {
    			return mService.getCovertMode();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public RCDBHeader getRCDBHeader() {
    	if (mService != null) {
    		try {
    			return mService.getRCDBHeader();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public RadioInformation getRadioInformation() {
    	if (mService != null) {
    		try {
    			return mService.getRadioInformation();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public ToneAlert getToneAlert() {
    	if (mService != null) {
    		try {
    			return mService.getToneAlert();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public DMRServiceBasic getDMRServiceBasic() {
    	if (mService != null) {
    		try {
    			return mService.getDMRServiceBasic();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public SignalingFeature getSignalingFeature() {
    	if (mService != null) {
    		try {
    			return mService.getSignalingFeature();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }

    /**
     * Returns the service's list as it comes, or null on failure; getQuickTextStringList is built
     * on this.
     */
    public List<QuickText> getQuickText() {
    	if (mService != null) {
    		try {
    			return mService.getQuickText();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;    	
    }
    
    /**
     * Maps each record to its Quick_Text string in the same order, so three records give three
     * strings at the same indices. An empty list gives an empty list, and null passes through as
     * null. A null element in the service's list would throw NullPointerException at the field
     * read.
     */
    public List<String> getQuickTextStringList() {
    	List<QuickText> list = getQuickText();
    	if (list == null) {
    		return null;
    	}
    	
    	List<String> l = new ArrayList<String>();
    	for(QuickText s:list) {
    		l.add(s.Quick_Text);
    	}
    	return l;    	
    }
    
    /**
     * The loop runs before any check, so a null list throws NullPointerException, and the records
     * are built even when there is no binder and setQuickText will drop them. Each record gets
     * only Quick_Text; its other fields keep whatever a new QuickText holds, so nothing read
     * earlier from the service is carried over.
     */
    public void setQuickTextStringList(List<String> list) {
    	List<QuickText> l = new ArrayList<QuickText>();
    	for(String s:list) {
    		QuickText qt = new QuickText();
    		qt.Quick_Text = s;
    		l.add(qt);
    	}
    	setQuickText(l); 	
    }
    
    /**
     * Passes the list unchanged, and there is no return value, so a dropped write is invisible to
     * the caller.
     */
    public void setQuickText(List<QuickText> quickTextList) {
    	if (mService != null) {
    		try {
    			mService.setQuickText(quickTextList);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    }
    
    public List<Zone> getZoneList() {
    	if (mService != null) {
    		try {
    			return mService.getZoneList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<DigitalChannel> getDigitalChannelList() {
    	if (mService != null) {
    		try {
    			return mService.getDigitalChannelList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    /**
     * Returns the service's answer when the call goes through, and false when the binder is
     * missing or the call throws, so false alone does not say which happened. The index is passed
     * on without a range check.
     */
    public boolean setDigitalChannelByIndex(int index, DigitalChannel dc) {
    	if (mService != null) {
    		try {
    			return mService.setDigitalChannelByIndex(index, dc);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return false;
    }
	
    public List<AnalogChannel> getAnalogChannelList() {
    	if (mService != null) {
    		try {
    			return mService.getAnalogChannelList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
     
    public String getCurrentZoneAlias() {
    	if (mService != null) {
    		try {
    			return mService.getCurrentZoneAlias();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public String getCurrentChannelAlias() {
    	if (mService != null) {
    		try {
    			return mService.getCurrentChannelAlias();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
   
    /**
     * Same contract as setDigitalChannelByIndex: the index is unchecked, and false covers a
     * missing binder, a failed call or a false answer from the service.
     */
    public boolean setAnalogChannelByIndex(int index, AnalogChannel dc) {
    	if (mService != null) {
    		try {
    			return mService.setAnalogChannelByIndex(index, dc);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return false;
    }
    
    /**
     * Gives false when there is no binder or on RemoteException, and otherwise whatever the
     * service answers. alias is not checked for null before the call.
     */
    public boolean setCurrentChannelAlias(String alias) {
    	if (mService != null) {
    		try {
    			return mService.setCurrentChannelAlias(alias);
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return false;
    }
    
    public CurrentChannel getCurrentChannelOrRoamScanChannel() {
    	if (mService != null) {
    		try {
    			return mService.getCurrentChannelOrRoamScanChannel();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public CurrentChannel getCurrentChannel() {
    	if (mService != null) {
    		try {
    			return mService.getCurrentChannel();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    /**
     * The list getters from here through getRxGroupList return null, not an empty list, when there
     * is no binder or the call fails, so callers must null-check before iterating.
     */
    public List<Scan> getScanList() {
    	if (mService != null) {
    		try {
    			return mService.getScanList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
  
    public List<Roam> getRoamList() {
    	if (mService != null) {
    		try {
    			return mService.getRoamList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<EncryptKeyList> getEncryptKeyList() {
    	if (mService != null) {
    		try {
    			return mService.getEncryptKeyList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<DTMF> getDTMFList() {
    	if (mService != null) {
    		try {
    			return mService.getDTMFList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<DTMFCallList> getDTMFCallList() {
    	if (mService != null) {
    		try {
    			return mService.getDTMFCallList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<Signalling> getSignallingList() {
    	if (mService != null) {
    		try {
    			return mService.getSignallingList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<OneTouchCall> getOneTouchCallList() {
    	if (mService != null) {
    		try {
    			return mService.getOneTouchCallList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    public List<RxGroup> getRxGroupList() {
    	if (mService != null) {
    		try {
    			return mService.getRxGroupList();
    		} catch (RemoteException e) {
    			e.printStackTrace();
    		}
    	} 
    	return null;
    }
    
    /**
     * Read-modify-write across two separate remote calls: fetch the full BasicSetting, replace
     * RadioAlias and send it back. If the read gives null, nothing is written. A failed write is
     * only printed, so the method cannot report whether the alias was stored.
     */
    public void setRadioAlias(String alias) {
    	BasicSetting bs = getBasicSetting();
    	if (bs == null) {
    		return;
    	}
    	
    	// alias is stored without a check, so null is sent on as it is.
    	bs.RadioAlias = alias;
    	this.setBasicSetting(bs);
    	
    	return;
    }
}
