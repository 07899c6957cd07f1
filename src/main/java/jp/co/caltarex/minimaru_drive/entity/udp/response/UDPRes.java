/*
 * Holds one UDP response with the same shape as UDPReq: five Strings and a list of items, each
 * with a getter and a setter that returns this. The list can be set from an array or from an
 * existing list. The full constructor keeps the list reference it is given.
 */
package jp.co.caltarex.minimaru_drive.entity.udp.response;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class UDPRes extends BaseUDPRes implements Serializable {
    private String seq;
    private String src;
    private String dst;
    private String grp;
    private String cmd;

    private List<String> datas;

    /**
     * Strings start as empty text rather than null, but the list stays null until the full
     * constructor or a setDatas overload supplies one.
     */
    public UDPRes() {
        this.seq = "";
        this.src  = "";
        this.dst  = "";
        this.grp = "";
        this.cmd = "";
    }

    public UDPRes(String seq, String src, String dst, String grp, String cmd, List<String> datas) {
        this.seq = seq;
        this.src = src;
        this.dst = dst;
        this.grp = grp;
        this.cmd = cmd;
        this.datas = datas;
    }

    public String getSeq() {
        return seq;
    }

    public UDPRes setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public String getSrc() {
        return src;
    }

    public UDPRes setSrc(String src) {
        this.src = src;
        return this;
    }

    public String getDst() {
        return dst;
    }

    public UDPRes setDst(String dst) {
        this.dst = dst;
        return this;
    }

    public String getGrp() {
        return grp;
    }

    public UDPRes setGrp(String grp) {
        this.grp = grp;
        return this;
    }

    public String getCmd() {
        return cmd;
    }

    public UDPRes setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * The resulting list is fixed-size and backed by items, so add and remove throw
     * UnsupportedOperationException.
     */
    public UDPRes setDatas(String[] items) {
        this.datas = Arrays.asList(items);
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public UDPRes setDatas(List<String> datas) {
        this.datas = datas;
        return this;
    }
}
