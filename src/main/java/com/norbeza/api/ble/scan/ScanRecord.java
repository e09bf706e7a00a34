package com.norbeza.api.ble.scan;

import com.norbeza.api.utilities.FPLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Parses the raw scan record and retrieves some default values, like the service UUUID,
 * and manufacturer data.
 */
public class ScanRecord {

	private static final String TAG = ScanRecord.class.getSimpleName();
	private List<ScanEntry> entries;
	private UUID serviceUuid;
	private byte[] manufacturerData;

	public ScanRecord(byte[] arRaw) {
		entries = parseEntries(arRaw);

		// A malformed entry is logged and skipped. A later entry of the same type overwrites an
		// earlier one.
		for (ScanEntry entry : entries) {
			try {
				int lType = entry.getType();
				byte[] lData = entry.data;

				// Types 6 and 7 are lists of 128-bit service UUIDs. Only the first one is read, in
				// little-endian order.
				if (lType == 6 || lType == 7) {
					ByteBuffer lBb = ByteBuffer.wrap(lData).order(ByteOrder.LITTLE_ENDIAN);
					long lFirst = lBb.getLong();
					long lSecond = lBb.getLong();

					// UUID takes its most significant half first, so the second little-endian long
					// goes first.
					serviceUuid = new UUID(lSecond, lFirst);
				}
				if (lType == 255) {
					// Copies all of lData except its first byte.
					manufacturerData = new byte[lData.length - 1];
					System.arraycopy(lData, 1, manufacturerData, 0, lData.length - 1);
				}
			} catch (Exception e) {
				FPLogger.e(TAG, "Error processing scan records. " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public final UUID getServiceUuid() {
		return serviceUuid;
	}

	public final byte[] getManufacturerData() {
		return manufacturerData;
	}

	private List<ScanEntry> parseEntries(byte[] arRaw) {
		List<ScanEntry> lEntries = new ArrayList<>();

		if (arRaw == null) return lEntries;

		int lIteratorPosition = 0;

		try {
			while (lIteratorPosition < arRaw.length) {
				// Read length
				int lLength = arRaw[lIteratorPosition++];

				// A zero length or zero type ends the record, so trailing padding is ignored.
				if (lLength == 0) break;

				// Read type
				int lType = arRaw[lIteratorPosition] & 0xFF;

				if (lType == 0) break;

				// The length counts the type byte, so the copy starting after the type byte takes
				// one byte less than the length. An entry that runs past the array
				// throws and ends parsing.
				byte[] lData = new byte[lLength - 1];
				System.arraycopy(arRaw, lIteratorPosition + 1, lData, 0, lLength - 1);

				lEntries.add(new ScanEntry(lLength, lType, lData));

				// Moves from the type byte to the next length byte.
				lIteratorPosition += lLength;
			}
		} catch (Exception e) {
			FPLogger.e(TAG, "An error has occurred reading the scan records. " + e.getMessage());
			e.printStackTrace();
		}

		return lEntries;
	}

	private final class ScanEntry {

		private int type;

		private int length;

		private byte[] data;

		ScanEntry(int arLength, int arType, byte[] arData) {
			length = arLength;
			type = arType;
			data = arData;
		}

		public final int getType() {
			return type;
		}
	}
}
