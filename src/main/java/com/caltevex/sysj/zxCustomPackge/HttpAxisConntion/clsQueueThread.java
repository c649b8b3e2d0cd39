/*
 * Feeds clsMyThread jobs into a priority queue and starts them as child threads, never more than
 * nThreadCount at once. addThreadQueue ranks each job and drops it if a job with the same name is
 * running or queued. It then makes sure one MainThread is draining the queue. MainThread counts
 * each start in the static nCurrentThread and records the job in the static mMap. The job's own
 * runnable in clsMyThread undoes both under the clsQueueThread.class lock when it ends, which is
 * what frees a slot.
 */
package com.caltevex.sysj.zxCustomPackge.HttpAxisConntion;

import android.util.Log;

import com.caltevex.sysj.utils.LogTool;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 消息队列入口类
 */
public class clsQueueThread {

    /**
     * Orders by lLevel descending, so poll() returns the job with the largest level first.
     */
    private PriorityBlockingQueue<clsMyThread> pQueue = new PriorityBlockingQueue<clsMyThread>(11,
            new Comparator<clsMyThread>() {
                public int compare(clsMyThread o1, clsMyThread o2) {
                    if (o1.getlLevel() < o2.getlLevel()) {
                        return 1;
                    }
                    if (o1.getlLevel() > o2.getlLevel()) {
                        return -1;
                    }
                    return 0;
                }
            });
    private MainThread mThread;

    // 同时存在的最多线程
    private int nThreadCount = 10;

    public int getnThreadCount() {
        return nThreadCount;
    }

    public void setnThreadCount(int nThreadCount) {
        this.nThreadCount = nThreadCount;
    }

    // 当前正在执行的线程数量
    public static int nCurrentThread = 0;
    /**
     * Keyed by thread name and holds only jobs MainThread has started; each job removes its own
     * key when it finishes.
     */
    public static Map<String, clsMyThread> mMap = new ConcurrentHashMap<String, clsMyThread>();
    private boolean bIsStart = false;

    public int getnCurrentThread() {
        return nCurrentThread;
    }

    public void setnCurrentThread(int nCurrentThread) {
        this.nCurrentThread = nCurrentThread;
    }

    public void addThreadQueue(clsMyThread mt) {
        // 重新设置线程优先级
        int nPriority = mt.getnPriority();
        LogTool.d("新框架日志","已添加消息队列1 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());

        // The level string is the priority digit followed by a time value. With 1700000000000 ms,
        // priority 2 gives "21700000000000", while priority 3 uses 10000000000000 - 1700000000000
        // and gives "38300000000000". Read as numbers, priority 3 outranks 2 and 1. Within
        // priorities 1 and 2 newer jobs come first, while within 3 the subtraction makes older
        // jobs come first.
        long sultLong = System.currentTimeMillis();
        if (nPriority == 3) {
            sultLong = Long.parseLong("10000000000000") - sultLong;
        }
        mt.setlLevel(clsBase.funStrToLong(Integer.toString(nPriority) + Long.toString(sultLong)));

        // 判断是否已经在队列中：如果在，直接就跳过。没必要重复添加
        for (Map.Entry<String, clsMyThread> entry : mMap.entrySet()) {
            if (entry != null) {
                if (entry.getKey().equals(mt.getName())) {
                    LogTool.d("新框架日志","已添加消息队列3 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());
                    return;
                }
            } else {
                LogTool.d("新框架日志","已添加消息队列2 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());
            }
        }

        // A second pass over jobs still waiting, so the same name is never queued twice.
        Iterator iter = pQueue.iterator();
        while (iter.hasNext()) {
            clsMyThread oDueQueue = (clsMyThread) iter.next();
            if (oDueQueue != null) {
                if (oDueQueue.getName().equals(mt.getName())) {
                    LogTool.d("新框架日志","已添加消息队列6 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());
                    return;
                }
            } else {
                LogTool.d("新框架日志","已添加消息队列5 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());
            }
        }

        pQueue.add(mt);
        LogTool.d("新框架日志","已添加消息队列7 页面："+ mt.getClsCb().getsYmnm() +" 执行函数："+ mt.getClsCb().getsFunNm());
        // 是否已经启动主线程 如果没有就启动新线程
        synchronized (this) {
            if (false == bIsStart) {
                bIsStart = true;
                mThread = new MainThread("MainThread");
                mThread.start();
            }
        }
    }

    private class MainThread extends Thread {
        public MainThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            try {
                bIsStart = true;
                while (pQueue.size() > 0) {
                    if (nCurrentThread < nThreadCount) {
                        synchronized (clsQueueThread.class) {
                            nCurrentThread = nCurrentThread + 1;
                        }
                        clsMyThread _mt = pQueue.poll();
                        _mt.setsThreadName(_mt.getName());
                        mMap.put(_mt.getName(), _mt);
                        _mt.clsChildThreadStart();
                        Log.d("TestThreadPriority3", "队列线程执行一个子线程:" + _mt.getName());
                    }
                }
            } catch (Exception e) {
                Log.d("TestThreadPriority3", "消息队列主线程执行出错");
            } finally {
                // Restarts the loop if a job arrived after the while test ended but before
                // bIsStart was cleared, since addThreadQueue then saw bIsStart true and did not
                // start one.
                synchronized (clsQueueThread.this) {
                    bIsStart = false;
                    mThread = null;
                    if (pQueue.size() > 0) {
                        bIsStart = true;
                        mThread = new MainThread("MainThread");
                        mThread.start();
                    }
                }
            }

        }
    }

}
