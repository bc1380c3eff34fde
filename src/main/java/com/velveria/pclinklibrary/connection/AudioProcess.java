/*
 * Decodes framed bytes from a stream of 16-bit audio samples and hands each 8-byte frame to a
 * ReceiveCommandListener. After startRead, callers queue blocks with addData, and a background
 * ReadThread feeds each block in order to soundDecode. soundDecode runs the block through the
 * stateful filter in preProcess and appends it to recordbuf. Until a long enough run of quiet
 * samples is seen, it only measures noise; after that it turns sharp falling edges, one bit period
 * apart, into bits and bytes. Each frame must start with a header byte, and its last byte is
 * checked as a checksum; all of this state lives in fields between calls.
 */
package com.velveria.pclinklibrary.connection;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioProcess {
	private final int MESSAGE_STOP_THREAD = 0x01;
	private final int kOutputBus = 0;// 扬声器声道 
	private final int kInputBus = 1;// 麦克风声道

	private final int SAMPLE_RATE = 44100;			// 采样率(R)
	private final int OUT_SAMPLE_RATE = 44100;			// 采样率(R)
	private final int kSineFrequency = 21000;		// 频率(R)
	private final int AMPLITUDE = 32768;			// 幅度(R)
	private final int MAXBUFSIZE = 1024;			// record buffer size(R)
	private final int OUTCHNUM = 2;					// number of output channel
	private final int CH_NUM = 1;					// number of used channels(R)
	private final int DISPLAY_DOWNSAMPLE = 1;
	private final int PKT_PER_SEC = 44;
	/**
	 * Samples per bit period; after an edge, floor(0.5 * 37) = 18 samples are skipped so that
	 * reads start near mid-bit.
	 */
	private final int POINT_PER_BIT = 37;
	private final int ONE_EDGE_DEFAULT = 8;
	private final int ZERO_EDGE_DEFAULT = 5;
	private final int NOISE_LEVEL_P = 2000;			// positive env noise level(R)
	private final int NOISE_LEVEL_N = -2000;		// negative env noise level(R)
	private final int SILENT_TIME = 2000;			// decide silence length(R)
	private final int DIFF_P_MIN = 300;				// positive diff noise level
	private final int DIFF_N_MIN = -300;			// negative diff noise level
	private final int NOISE_MIN_P = 300;			// positive sensitivity
	private final int NOISE_MIN_N = -300;			// negative sensitivity
	private final boolean NOTCH_FILTER = true; 		// program notch filter
	/**
	 * Required value of the first decoded byte of each frame; any other first byte resets the
	 * decoder.
	 */
	private final int TDBUS_HEADER = 0x51;

	private float gain;
	private float theta;
	private float SNR;
	private int envNoise;
	/**
	 * Quiet band limits from the noise measurements; soundDecode widens them to at least -300..300
	 * before use.
	 */
	private int noiseStd_P;
	private int noiseStd_N;
	private boolean micPresent;
	private int HdErrCount;
	private int decodeCount;

	private short[] soundwave;
	private short[] debugwave;
	private List<Short> recordbuf;
	private List<Short> recordbuf_pre;	//prefiltered buffer
	/**
	 * Decoded bits waiting to form a byte, oldest first, and the oldest becomes bit 0.
	 */
	private List<Byte> decodeBit;
	private List<Byte> decodeByteBuf;
	private List<Byte> decodeByteArray;
	private List<Short> triggerBuffer;
	private boolean trigger_flag;
	/**
	 * Position in the byte frame: 0 waits for a start edge, 1 to 8 are data bits, and 9 is one
	 * more slot that is read but not stored.
	 */
	private int bit_num;
	private int decode_num;
	private boolean detectStart;
	private boolean clockSync;
	private boolean headerMatch;
	private int silent_count;
	private int pktCount;//package counter for getting envelope noise
	private int[] pkt_max_array;
	private int[] pkt_min_array;
	private int initialTime;
	private int diff_max_p;
	private int diff_max_n;
	private int diff_max_temp;
	private int diff_sum;
	private double diff_mean;
	private int missCount;//package miss counter

	/**
	 * Last three filter inputs and outputs, with index 2 the newest; kept in fields so filtering
	 * runs on across block boundaries.
	 */
	private double[] buffer_x;
	private double[] buffer_y;
	
	private ReceiveCommandListener mHandler;
	private ReadThread mReadThread;
	private ReadHandler mReadHandler;

	public interface ReceiveCommandListener {
		public void onReceiveCommand(List<Byte> postBuf);
	}

	public AudioProcess(ReceiveCommandListener result) {
		mHandler = result;
		soundwave = new short[MAXBUFSIZE];
	  	debugwave = new short[MAXBUFSIZE*2];
	  	recordbuf = new ArrayList<Short>();
		recordbuf_pre = new ArrayList<Short>();	//prefiltered buffer
		decodeBit = new ArrayList<Byte>();
		decodeByteBuf = new ArrayList<Byte>();
		decodeByteArray = new ArrayList<Byte>();
		triggerBuffer = new ArrayList<Short>();
	  	trigger_flag = false;
	  	decode_num = 0;
	  	bit_num = 0;//to indicate current bit is in parity or data bit
		detectStart = false;
		clockSync = false;
		headerMatch = false;
		silent_count = 0;
		pktCount = 0;
		pkt_max_array = new int [PKT_PER_SEC];
		pkt_min_array = new int [PKT_PER_SEC];
		initialTime = 0;
		diff_max_p = 0;
		diff_max_n = 0;
		diff_max_temp = 0;
		diff_sum = 0;
		diff_mean = 0.0;
		missCount = 0;

		buffer_x = new double[]{0,0,0};
		buffer_y = new double[]{0,0,0};
	}
	
	public void soundDecode(short[] data, int size) {
		int diff;
		short temp;
		int maxTemp;
		int minTemp;
		int scaleTemp;
		int scaleTemp_2;
		int maxtemp;//package max temporary
		int mintemp;//package min temporary
		int noiseLevelP;
		int noiseLevelN;
		boolean threshold_check;
		boolean edge_found;
		int i;
		int k;
		int m;
		
		recordbuf_pre = preProcess(data, size);
		recordbuf.addAll(recordbuf_pre);//append to the end
		// Before the first sync, the trigger buffer keeps the newest 2048 filtered samples; after
		// sync, it refills to 2048 and is then copied into debugwave on each block.
		if(trigger_flag == false){
			addToListEnd(triggerBuffer, recordbuf_pre, 0, recordbuf_pre.size(), MAXBUFSIZE*2);
		}else if(triggerBuffer.size() < MAXBUFSIZE*2){
			addToListEnd(triggerBuffer, recordbuf_pre, 0, recordbuf_pre.size(), MAXBUFSIZE*2);
		}else{
			addListToArray(debugwave, triggerBuffer, 0, MAXBUFSIZE*2);
		}	
		recordbuf_pre.clear();

		if (detectStart == true) {
			// Clamps the quiet peaks so the edge threshold diff_max_n * 8 is at most -2400, even
			// after a very quiet run.
			if (diff_max_p < DIFF_P_MIN)
				diff_max_p = DIFF_P_MIN;
			if (diff_max_n > DIFF_N_MIN)
				diff_max_n = DIFF_N_MIN;

			// More than 57 samples keeps every read in range: the edge search reads up to index 38
			// and may drop up to 37 + 18 = 55 samples.
			while (recordbuf.size() > 57) {
				if (this.mReadThread != null) {
					if (!this.mReadThread.isAlive()) {
						return;
					}
				}

				// check if data in the buffer is good
				if (clockSync == false) {
					// Compares the next two samples with twice the current magnitude; e.g. samples
					// 100, -2000, -2000 give -4000 - 200 = -4200, below a -2400 threshold.
					diff = recordbuf.get(1) + recordbuf.get(2)
							- Math.abs(recordbuf.get(0) * 2);
					if (diff_max_temp > diff) {
						diff_max_temp = diff;
					}
					if ((diff < 0) && (diff < diff_max_n * 8)) {
						// The sync edge counts as the start edge of the first byte, so bit_num
						// goes from 0 to 1 and the next slot is data.
						clockSync = true;
						bit_num++;
						trigger_flag = true;
						// Drops the oldest 1500 trigger samples, only when at least that many are
						// held, so the buffer refills with samples taken after the sync.
						clearListRange(triggerBuffer, 0, 1500);

						clearListRange(recordbuf, 0,
								(int) Math.floor(0.5 * POINT_PER_BIT));

					} else {
						//safety thing:if not synced, don't go to heavy logic
						// While unsynced, the search advances 2 samples per check.
						clearListRange(recordbuf, 0, 2);

					}
				} else {
					// look for an edge within one bit period; k ends one past the edge
					edge_found = false;
					for (k = 0; k < POINT_PER_BIT && !edge_found; k++) {
						if (this.mReadThread != null) {
							if (!this.mReadThread.isAlive()) {
								return;
							}
						}
						diff = recordbuf.get(k + 1) + recordbuf.get(k + 2)
								- Math.abs(recordbuf.get(k) * 2);
						if ((diff < 0) && (diff < diff_max_n * 8)){
							edge_found = true;
						}
					}
					if (edge_found == true) {
						// An edge in a data slot is a 1 bit; edges in slot 0 or 9 only move the
						// frame on.
						if (bit_num >= 1 && bit_num <= 8) {
							decodeBit.add((byte) 0x01);
							decode_num++;
						}
						// Realigns on the edge: an edge at index 10 leaves k = 11 and drops 11 +
						// 18 = 29 samples, so the next search starts half a bit past it. Outside
						// slot 0, a late edge (k of 28 or more) just advances one bit period.
						if(bit_num==0){
							clearListRange(recordbuf, 0, (int) (k + Math.floor(0.5*POINT_PER_BIT)));
						}else if(k < 28){
							clearListRange(recordbuf, 0, (int) (k + Math.floor(0.5*POINT_PER_BIT)));
						}else{
							clearListRange(recordbuf, 0, POINT_PER_BIT);
						}
						bit_num++;
					} else {
						if (bit_num >= 1 && bit_num <= 8) {
							decodeBit.add((byte) 0);
							decode_num++;
						}
						// Without an edge, slot 0 keeps waiting for a start edge while later slots
						// advance; each case drops one bit period.
						if (bit_num > 0) {
							bit_num++;
						}
						clearListRange(recordbuf, 0, POINT_PER_BIT);
					}

					if (bit_num > 9) {
						bit_num = 0;
					}

					if (decodeBit.size() >= 8) {
						temp = 0;
						for (k = 0; k < 8; k++) {
							if (this.mReadThread != null) {
								if (!this.mReadThread.isAlive()) {
									return;
								}
							}
							// Shifting bit k left by k builds the byte least significant bit
							// first; eight 1 bits give 0xFF.
							temp += decodeBit.get(k) << k;//unshift to get the data from bit0->bit7
						}
						decodeByteArray.add((byte)temp);
						clearListRange(decodeBit, 0, 8);
						decode_num -= 8;

						if (headerMatch == false) {

							// Only the first byte of a frame is checked against the header. A
							// mismatch drops all buffered samples and state, so detection restarts
							// with a new silence measurement.
							if (decodeByteArray.get(0).intValue() == TDBUS_HEADER) {
								headerMatch = true;
							} else {
								HdErrCount = HdErrCount + 1;
								clearListRange(decodeBit, 0, decodeBit.size());
								clearListRange(decodeByteArray, 0, decodeByteArray.size());
								clearListRange(recordbuf, 0, recordbuf.size());
								detectStart = false;
								clockSync = false;
								bit_num = 0;
								decode_num = 0;
							}
						} else {
							// A frame is eight bytes: the header, six more bytes and the checksum
							// byte.
							if (decodeByteArray.size() == 8) {

								if (confirmCheckSum(decodeByteArray)) {
									//check sum pass
									decodeByteBuf.clear();
									decodeByteBuf.addAll(decodeByteArray);
									List<Byte> frame = new ArrayList<Byte>();
									frame.addAll(decodeByteArray);
									// The listener gets its own copy, so clearing decodeByteArray
									// below leaves it intact.
									mHandler.onReceiveCommand(frame);


								} else {
									//check sum fail
									List<Byte> failedFrame = new ArrayList<Byte>();
									failedFrame.addAll(decodeByteArray);
									// A failing frame is passed on with 0x02 appended, making nine
									// bytes instead of eight.
									failedFrame.add((byte)0x02);
									mHandler.onReceiveCommand(failedFrame);

								}
								// clear up
								clearListRange(decodeBit, 0, decodeBit.size());
								clearListRange(decodeByteArray, 0, decodeByteArray.size());
								// After each frame, the decoder discards the remaining samples and
								// goes back to waiting for silence.
								clearListRange(recordbuf, 0, recordbuf.size());
								detectStart = false;
								clockSync = false;
								headerMatch = false;
								bit_num = 0;
								decode_num = 0;
							}
						}
					}
				}
			}
		} else {
			// count silent samples and track the max and min of this packet
			maxTemp = recordbuf.get(0);
			minTemp = recordbuf.get(0);
			// Scans at most MAXBUFSIZE samples and stops early once the quiet run passes
			// SILENT_TIME, so the samples after that stay buffered for decoding.
			for (i = 0; i < MAXBUFSIZE && silent_count <= SILENT_TIME; i++) {
				if (this.mReadThread != null) {
					if (!this.mReadThread.isAlive()) {
						return;
					}
				}

				scaleTemp_2 = recordbuf.get(i);
				noiseLevelP = noiseStd_P;
				if (noiseLevelP <= NOISE_MIN_P) {
					noiseLevelP = NOISE_MIN_P;
				}
				noiseLevelN = noiseStd_N;
				if (noiseLevelN >= NOISE_MIN_N) {
					noiseLevelN = NOISE_MIN_N;
				}
				// A sample inside the band extends the quiet run and its peaks; any louder sample
				// restarts the run from zero.
				threshold_check = (recordbuf.get(i) <= noiseLevelP && recordbuf.get(i) >= noiseLevelN);
				if (threshold_check) {
					silent_count++;
					diff_sum += Math.abs(scaleTemp_2);
					if (diff_max_p < scaleTemp_2)
						diff_max_p = scaleTemp_2;
					if (diff_max_n > scaleTemp_2)
						diff_max_n = scaleTemp_2;
				} else {
					silent_count = 0;
					diff_sum = 0;
					diff_max_p = 0;
					diff_max_n = 0;
				}

				// find max and min in the buffer
				if (recordbuf.get(i) > maxTemp) {
					maxTemp = recordbuf.get(i);
				}
				if (recordbuf.get(i) < minTemp) {
					minTemp = recordbuf.get(i);
				}
			}

			// Drops only the scanned samples, because i ends one past the last scanned index.
			clearListRange(recordbuf, 0, i);

			// Each call is one packet, and its max and min fill the next slot of a 44-packet
			// window.
			pkt_max_array[pktCount] = maxTemp;
			pkt_min_array[pktCount] = minTemp;

			if (pktCount >= (PKT_PER_SEC - 1)) {
				if (initialTime >= 0) {
					scaleTemp = pkt_max_array[0];
					scaleTemp_2 = pkt_max_array[0];
					mintemp = pkt_min_array[0];
					maxtemp = pkt_min_array[0];
					// Slides over the 43 overlapping pairs (k, k+1), with pair extremes starting
					// at 0. scaleTemp ends as the largest pair max, scaleTemp_2 as the smallest,
					// mintemp as the lowest pair min and maxtemp as the highest pair min.
					for (k = 0; k < (PKT_PER_SEC - 1); k++) {
						if (this.mReadThread != null) {
							if (!this.mReadThread.isAlive()) {
								return;
							}
						}

						maxTemp = 0;//max value in 2 packages
						minTemp = 0;//min value in 2 packages
						for (m = 0; m < 2; m++) {
							if (this.mReadThread != null) {
								if (!this.mReadThread.isAlive()) {
									return;
								}
							}

							if (maxTemp < pkt_max_array[k + m]){
								maxTemp = pkt_max_array[k + m];
							}
							if (minTemp > pkt_min_array[k + m]){
								minTemp = pkt_min_array[k + m];
							}
						}
						// find the max power max_p, and the min power
						// min_n
						if (scaleTemp < maxTemp){
							scaleTemp = maxTemp;
						}
						if (scaleTemp_2 > maxTemp){
							scaleTemp_2 = maxTemp;
						}
						if (mintemp > minTemp){
							mintemp = minTemp;
						}
						if (maxtemp < minTemp){
							maxtemp = minTemp;
						}
					}
					// The band is the quietest pair envelope plus a 250 margin, held within
					// -10000..10000.
					noiseStd_P = scaleTemp_2 + 250;
					if (noiseStd_P > 10000){
						noiseStd_P = 10000;
					}
					noiseStd_N = maxtemp - 250;
					if (noiseStd_N < -10000){
						noiseStd_N = -10000;
					}

					// Half the band width minus the margins; e.g. limits 1250 and -1050 give (1250
					// + 1050 - 500) / 2 = 900.
					envNoise = (noiseStd_P - noiseStd_N - 500) / 2;
					if (envNoise == 10000) {
						SNR = 1;
					}else {
						// Integer division truncates the ratio before it is stored as a float.
						SNR = scaleTemp / envNoise;
					}

				} else {
					++initialTime;
				}
				pktCount = 0;
				// Counts completed 44-packet windows; until the first one, finding silence sets
				// SNR to a default.
				missCount++;//package miss counter
			} else {
				++pktCount;
			}

			// while determining the silence time
			if (silent_count > SILENT_TIME) {
				// Silence found: later calls decode instead of measuring, and the band is set from
				// this quiet run's peaks, widened by 250.
				detectStart = true;
				pktCount = 0;
				silent_count = 0;
 				diff_mean = diff_sum / (double) SILENT_TIME;
				noiseStd_P = (diff_max_p + 250);
				noiseStd_N = (diff_max_n - 250);

				if (noiseStd_P > 10000){
					noiseStd_P = 10000;
				}
				if (noiseStd_N < -10000){
					noiseStd_N = -10000;
				}

				envNoise = (noiseStd_P - noiseStd_N - 500) / 2;
				if(missCount==0){
					SNR = 20;//default value
				}		
								
				if(diff_mean < 200.0){
					diff_mean = 200.0;
				}

			}
		}
	}
	
	/**
	 * Sums every byte but the last as signed values and compares the low 8 bits with the last
	 * byte; e.g. 0x51, 0x10 and five zero bytes need 0x61. A null list gives false.
	 */
	public static boolean confirmCheckSum(List<Byte> buf){
		int i = 0;
    	boolean sumMatch = false;//checksum match
    	int totalNum = 0;
    	byte checkSum = 0;
    	if(buf != null){
    		for(i = 0; i < (buf.size() - 1); i++){
    			totalNum += buf.get(i);
    		}
    		checkSum = (byte)(totalNum & 0xff);
       	 	if(checkSum == buf.get(buf.size() - 1)){
       	 		sumMatch = true;
        	}
    	}
    	return sumMatch;
    }

    /**
     * Computes y[n] = b0 x[n] + b1 x[n-1] + b2 x[n-2] - a1 y[n-1] - a2 y[n-2] per sample and
     * rounds half up to a short; only the first size samples are used.
     */
    public List<Short> preProcess(short[] data, int size){
    	//second-order IIR notch filter
    	List<Short> buf = new ArrayList<Short>();
    	int i =0;
    	double[] b = new double[]{0.8704, 1.7214, 0.8704};
    	double[] a = new double[]{1, 1.7214, 0.7409};

    	for(i=0;i<size;i++){
    		buffer_x[0] = buffer_x[1];
    		buffer_x[1] = buffer_x[2];
    		buffer_x[2] = data[i];
    		
    		buffer_y[0] = buffer_y[1];
    		buffer_y[1] = buffer_y[2];
    		buffer_y[2] = (b[0]*buffer_x[2]+b[1]*buffer_x[1]+b[2]*buffer_x[0])-a[1]*buffer_y[1]-a[2]*buffer_y[0];
    		
    		buf.add((short) Math.floor(buffer_y[2]+0.5));
    	}
    	return buf;
    }

    /*
     * clear List object range starting from index "from" to next "count" elements
     */
    private boolean clearListRange(Object object, int from, int count){
    	boolean result = true;
    	// Removes nothing and returns false when from is negative, count is not positive, or fewer
    	// than from + count elements exist; e.g. clearing 1500 from a 1000-element list leaves it
    	// whole.
    	if(from < 0 || count <= 0){
    		return false;
    	}
		// Generic types are erased at run time, so this matches any java.util.ArrayList, including
		// the Byte lists; other List classes are left unchanged.
		if(object.getClass().equals(new ArrayList<Short>().getClass())){
			if(((ArrayList<Short>)object).size() > (from + count - 1)){
				((ArrayList<Short>)object).subList(from, from + count).clear();
			}else{
				result = false;
			}
		}else if(object.getClass().equals(new ArrayList<Short>().getClass())){
			if(((ArrayList<Short>)object).size() > (from + count - 1)){
				((ArrayList<Short>)object).subList(from, from + count).clear();
			}else{
				result = false;
			}
		}else{
			result = false;
		}
		return result;
    }
	/*
	 * addToListEnd appending range of srcList object to destList object starting from index "from" with next "count" elements
	 * and keep only "maxsize" tails
	 */
    private boolean addToListEnd(List<Short> destList, List<Short> srcList, int from, int count, int maxsize){
    	if(srcList == null || destList == null || from < 0 || count <= 0){
    		return false;
    	}
    	boolean result = true;
    	
		destList.addAll(srcList.subList(from, from + count));
		// Drops the oldest elements beyond maxsize; e.g. 2000 held plus 1024 added leaves the
		// newest 2048.
		if (destList.size() > maxsize) {
			destList.subList(0, destList.size() - maxsize).clear();
		}
				
    	return result;
    }
    
    /*
     * within the List object acts like a queue, get the preceding "count" elements to short[] object
     */
    private boolean addListToArray(short[] destArray, List<Short> srcList, int from, int count){
    	if(srcList == null || from < 0 || count <= 0){
    		return false;
    	}
    	boolean result = true;
    	
 		// Copies srcList[from, from + count) into destArray from index 0, which needs room for
 		// count elements.
 		for(int i = 0; i < count; i++){
 			destArray[i] = srcList.get(from + i);
 		}    	
    	return result;
    }
    
    /*
     * copy "count" elements of the short[] object starting from index "from" into the start of the List object
     */
    private boolean addArrayToList(List<Short> destList, short[] srcArray, int from, int count){
    	if(destList == null || from < 0 || count <= 0){
    		return false;
    	}
    	boolean result = true;
    	
 		for(int i = 0; i < count; i++){
 			// Uses set, so destList must already hold count elements.
 			destList.set(i, srcArray[from + i]);
 		}    	
    	return result;
    }
    public void startRead(){		
    	// Only one read thread runs at a time; a new one can start only after ReadHandler clears
    	// the old reference.
    	if(this.mReadThread == null) {
			this.mReadThread = new ReadThread();
			// The Handler binds to the Looper of the thread calling startRead, and the stop
			// message is handled there.
			this.mReadHandler = new ReadHandler();
    		mReadThread.start();
    	}
    }
    
    public void addData(short[] data){
    	if(this.mReadThread != null){
    		// Waits while the read thread is adding or taking a block, then queues this block at
    		// the end.
    		while(this.mReadThread.isSync()){
    			Thread.yield();
    		}
    		this.mReadThread.setData(data);
    	}
    }
    
    public void stopRead(){
    	if(this.mReadThread != null){
    		this.mReadThread.stopRun();
    	}
    }
    
    private class ReadThread extends Thread
    {
		private boolean sync = false;
    	private boolean isReading = false;
    	private List<short[]> mDatas = Collections.synchronizedList(new ArrayList<short[]>());

		public ReadThread()
    	{
    		
    	}
		
		public boolean isSync(){
			return sync;
		}
    	
    	public void stopRun()	//when quit readthread
    	{
    		// The loop in run ends after its current pass, and the thread then posts
    		// MESSAGE_STOP_THREAD.
    		this.isReading = false;
    	}
    	
    	public void setData(short[] data){
    		// The sync flag marks queue access in progress; addData and run spin on it before
    		// touching the queue.
    		sync = true;
    		mDatas.add(data);
    		sync = false;
    	}
    	private short[] getData(){
    		sync = true;
    		if(mDatas.size() == 0){
    			return null;
    		}
    		short[] data = mDatas.get(0);
    		mDatas.remove(0);
    		sync = false;
    		
    		return data;
    	}

    	@Override
		public void run(){
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            isReading = true;
    		
    		while(isReading){
    			// Takes every queued block per pass and polls every 50 ms.
    			while(mDatas.size() > 0){
    				while(sync){Thread.yield();}

					short[] data = getData();

					if(data != null){
						soundDecode(data, data.length);
					}
    			}
    			try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}

    		// Posts to the handler's thread so the references are cleared there, which lets
    		// startRead create a fresh thread.
    		mReadHandler.sendEmptyMessage(MESSAGE_STOP_THREAD);
    	}
    }
    
    private class ReadHandler extends Handler
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		
    		if(msg.what == MESSAGE_STOP_THREAD)
    		{
    			mReadThread = null;
    			mReadHandler = null;
    		}
    	}
    }
}
