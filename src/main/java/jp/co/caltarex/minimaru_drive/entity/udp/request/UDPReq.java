/*
 * Holds one UDP request as five Strings plus a list of String items, with setters that return this
 * for chaining. The no-argument constructor sets the five Strings to empty text but leaves the
 * list null. The full constructor stores every argument as passed, including the caller's own list
 * reference.
 */
package jp.co.caltarex.minimaru_drive.entity.udp.request;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class UDPReq implements Serializable {
    private String seq ;
    private String src ;
    private String dst ;
    private String grp ;
    private String cmd ;
    private List<String> datas ;

    public UDPReq() {
        this.seq = "";
        this.src  = "";
        this.dst  = "";
        this.grp = "";
        this.cmd = "";
    }

    public UDPReq(String seq, String src, String dst,String grp, String cmd, List<String> datas) {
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

    public UDPReq setSeq(String seq) {
        this.seq = seq;
        return this;
    }

    public String getSrc() {
        return src;
    }

    public UDPReq setSrc(String src) {
        this.src = src;
        return this;
    }

    public String getDst() {
        return dst;
    }

    public UDPReq setDst(String dst) {
        this.dst = dst;
        return this;
    }

    public String getGrp() {
        return grp;
    }

    public UDPReq setGrp(String grp) {
        this.grp = grp;
        return this;
    }

    public String getCmd() {
        return cmd;
    }

    public UDPReq setCmd(String cmd) {
        this.cmd = cmd;
        return this;
    }

    public List<String> getDatas() {
        return datas;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by items, so add or remove throws
     * UnsupportedOperationException, and later writes to the array show through the list.
     */
    public UDPReq setDatas(String[] items) {
        this.datas = Arrays.asList(items);
        return this;
    }
}
