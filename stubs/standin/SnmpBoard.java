/*
 * Stand-in for the SNMP relay board: an SNMPv1 agent on this machine that keeps every value set
 * through it and answers gets with them (0 where nothing was set). Requests with another
 * community are ignored. The MAC address OID answers HttpBoard.MAC.
 * Start: java -cp target/AlvotroManager241-2.4.1.jar standin.SnmpBoard 16100 private .1.3.6.1.4.1.19865.1.1.0
 */
package standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Each request is copied into a response; a SET stores and echoes its bindings, and any other
 * request type is answered from the exact OID. Handling is synchronized, and an event is marked
 * processed only after its reply was sent.
 */
public class SnmpBoard implements CommandResponder {

	private final Snmp snmp;
	private final String community;
	private final Map<OID, Variable> values = new HashMap<OID, Variable>();

	public SnmpBoard(int port, String community, String macOid) throws IOException {
		this.community = community;
		values.put(new OID(macOid), new OctetString(HttpBoard.MAC));
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + port)));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU request = event.getPDU();
		if (request == null || !community.equals(new String(event.getSecurityName()))) {
			return;
		}
		PDU response = new PDU(request);
		response.setType(PDU.RESPONSE);
		for (VariableBinding binding : response.getVariableBindings()) {
			if (request.getType() == PDU.SET) {
				values.put(binding.getOid(), binding.getVariable());
			} else {
				Variable value = values.get(binding.getOid());
				binding.setVariable(value == null ? new Integer32(0) : value);
			}
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			return;
		}
		event.setProcessed(true);
	}

	public void stop() throws IOException {
		snmp.close();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		new SnmpBoard(Integer.parseInt(args[0]), args[1], args[2]);
		Thread.currentThread().join();
	}
}
