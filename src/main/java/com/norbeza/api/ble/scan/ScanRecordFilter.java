package com.norbeza.api.ble.scan;

import java.util.List;
import java.util.UUID;

/**
 * Filters out the scan record, to get description like the Uuid and manufucturer data.
 */
public final class ScanRecordFilter {

	private List<UUID> serviceUuids;

	public final void setServiceUuids(List<UUID> arServiceUuids) {
		serviceUuids = arServiceUuids;
	}

	/**
	 * Returns null unless the record's service UUID is in the configured list. setServiceUuids
	 * must be called first.
	 */
	public final ScanRecord parse(byte[] arScanRecord) {
		ScanRecord lScanRecord = new ScanRecord(arScanRecord);

		if (!serviceUuids.contains(lScanRecord.getServiceUuid())) return null;

		return lScanRecord;
	}
}
