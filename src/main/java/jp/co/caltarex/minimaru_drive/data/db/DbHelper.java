/*
 * Declares the storage operations for machine records, UDP keys, login data and firmware versions
 * that AppDbHelper implements and that DataManager extends together with PreferencesHelper.
 */
package jp.co.caltarex.minimaru_drive.data.db;

import java.util.List;

import jp.co.caltarex.minimaru_drive.data.db.model.LoginInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.UdpKey;
import jp.co.caltarex.minimaru_drive.data.db.model.VersionInfo;

public interface DbHelper {

    /**
     * saveMachineInfo is overloaded three ways: by identifiers alone, by identifiers plus key
     * material, or from a UdpKey.
     */
    void saveMachineInfo(String product_id, String mobile_id, String ssid);

    void saveMachineInfo(String product_id, String mobile_id, String ssid, byte[] deviceKey, byte[] deviceIv);

    void saveMachineInfo(UdpKey udpKey);

    void deleteMachineInfo(String product_id);

    void deleteAllMachineInfo();

    public MachineInfo getMachineInfo(String product_id);

    public MachineInfo getMachineInfoByMobileId(String mobile_id);

    List<MachineInfo> getAllMachineInfo();

    public void updateMachineInfo(String product_id, String msgUpdateTime);

    public void updateMachineInfo(String product_id, String lastAnswer, String lastLastAnswer);

    UdpKey getMachineUdpKey(String product_id);

    void putLoginInfo(LoginInfo loginInfo);

    LoginInfo getLoginInfo();

    void deleteLoginInfo();

    void saveVersionInfo(String product_id, String fw_version);

    VersionInfo getVersionInfo(String product_id);

}
