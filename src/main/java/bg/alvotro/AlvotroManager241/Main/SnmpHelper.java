/*
 * SNMPv1 get and set requests for the SNMP relay boards, sent with snmp4j over UDP. The
 * community string is the board's password.
 */
package bg.alvotro.AlvotroManager241.Main;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

class SnmpHelper {

	/** Returns the value at `oid` as text, or null when the board does not answer or refuses. */
	final String getSnmpValue(String ip, int port, String oid, String community) {
		VariableBinding answer = send(ip, port, PDU.GET, new VariableBinding(new OID(oid)), community);
		return answer == null ? null : answer.getVariable().toString();
	}

	/**
	 * Sets `oid` to `value` as a variable of the given BER type (2 is an integer). Returns 1 when
	 * the board confirms the set and 0 otherwise.
	 */
	final int sendSetRequest(String ip, int port, String oid, byte type, String value, String community) {
		Variable variable = AbstractVariable.createFromSyntax(type);
		((AssignableFromString) variable).setValue(value);
		return send(ip, port, PDU.SET, new VariableBinding(new OID(oid), variable), community) == null ? 0 : 1;
	}

	private VariableBinding send(String ip, int port, int type, VariableBinding binding, String community) {
		Snmp snmp = null;
		try {
			snmp = new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
			CommunityTarget<UdpAddress> target = new CommunityTarget<UdpAddress>(new UdpAddress(ip + "/" + port),
					new OctetString(community));
			target.setVersion(SnmpConstants.version1);
			target.setRetries(1);
			target.setTimeout(1000);
			PDU pdu = new PDU();
			pdu.setType(type);
			pdu.add(binding);
			ResponseEvent<UdpAddress> event = snmp.send(pdu, target);
			PDU response = event.getResponse();
			if (response == null || response.getErrorStatus() != PDU.noError || response.size() == 0
					|| response.get(0).isException()) {
				return null;
			}
			return response.get(0);
		} catch (IOException | RuntimeException e) {
			return null;
		} finally {
			try {
				if (snmp != null) {
					snmp.close();
				}
			} catch (IOException ignored) {
			}
		}
	}
}
