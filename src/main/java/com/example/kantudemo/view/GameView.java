/*
 * Runs a scrolling shooter game. The constructor loads the sprite bitmaps, cuts the two-frame
 * sheets into single frames, builds the player and the boss, and then starts the loop thread. Each
 * pass of run calls updateGame, asks for a redraw, scrolls the background and sleeps for 50 ms.
 * updateGame fires player bullets and spawns enemies on counters, moves every object and removes
 * finished ones, brings in the boss phase, and opens VictoryActivity once the boss state reaches
 * CLEAN. onTouchEvent steers the player, while score and poolplay are static and are reset or
 * replaced by each new GameView.
 */
package com.example.kantudemo.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.example.kantudemo.R;
import com.example.kantudemo.activity.GameActivity;
import com.example.kantudemo.activity.VictoryActivity;
import com.example.kantudemo.music.SoundPoolPlay;
import com.example.kantudemo.other.Boss;
import com.example.kantudemo.other.BossBullet;
import com.example.kantudemo.other.BossBulletGroup;
import com.example.kantudemo.other.Bullet;
import com.example.kantudemo.other.Enemy;
import com.example.kantudemo.other.MyPlane;

import java.util.ArrayList;
import java.util.Random;

/**
 * Game screen that runs its own loop thread: updateGame runs on that thread, and each pass asks
 * for a redraw through postInvalidate. updateGame and onDraw both hold the view's lock, so a
 * drawing never sees the lists or the boss bullet in the middle of a pass.
 */
public class GameView extends View implements Runnable {
    /**
     * Condition of the run loop; setting it false ends the thread after its current pass, as the
     * victory branch does.
     */
    public boolean isLoop=true;
    int mapY;//背景移动的Y坐标
    //地图背景
    Bitmap game_bg;
    /**
     * Lets the victory branch run only once, so VictoryActivity is started a single time.
     */
    Boolean isVictory=false;
    //背景移动速度
    int mapSpeed=7;
    //我方飞机
    Bitmap[] imgMyplane=new Bitmap[6];
    //子弹图片
    Bitmap[] imgBullet=new Bitmap[1];
    //子弹集合
    ArrayList<Bullet> bullets=new ArrayList<>();
    //游戏时间
    Byte time=0;
    //敌机
    //敌机1
    Bitmap[] imgEnemy_1=new Bitmap[2];
    //敌机2
    Bitmap[] imgEnemy_2=new Bitmap[2];
    //敌机3
    Bitmap[] imgEnemy_3=new Bitmap[2];
    //敌机4
    Bitmap[] imgEnemy_4=new Bitmap[2];
    //敌机燃烧图片
    Bitmap[] imgFire=new Bitmap[8];
    //敌机群
    ArrayList<Enemy> enemys=new ArrayList<Enemy>();
    /**
     * Counts updateGame passes: enemies spawn only while it is below 300, and the boss phase
     * starts at 350, where it is then held.
     */
    int timeEnemys=0;
    //boss
    Bitmap[] imgBoss=new Bitmap[8];
    //boss爆炸图片
    Bitmap[] imgBlast=new Bitmap[15];
    /**
     * Starts above the screen (y is minus its height), and it fires only once its y is above 0.
     */
    Boss boss;
    //boss子弹
    BossBullet bossbullet;
    //boss群子弹
    Bitmap[] imgBossBullet=new Bitmap[2];
    Bitmap[] imgBossBullet_2=new Bitmap[1];
    /**
     * Spread-shot groups from the boss; a new group is added only when this list is empty.
     */
    ArrayList<BossBulletGroup> bossbullets=new ArrayList<>();

    Thread thread;
    /**
     * Static, so it outlives this view and is read without an instance; each new GameView resets
     * it to 0.
     */
    public static int score;
    /**
     * Used to start VictoryActivity and finish the game screen on victory.
     */
    GameActivity context;
    public static SoundPoolPlay poolplay;

    public GameView(GameActivity context){
        super(context);
        this.context=context;
        this.score =0;
        poolplay=new SoundPoolPlay(context);
        //背景
        game_bg= BitmapFactory.decodeResource(getResources(),R.drawable.game_bg1);
        //我方飞机
        imgMyplane[0]=BitmapFactory.decodeResource(getResources(),R.drawable.player);
        imgMyplane[1]=BitmapFactory.decodeResource(getResources(),R.drawable.player1);
        imgMyplane[2]=BitmapFactory.decodeResource(getResources(),R.drawable.player_right);
        imgMyplane[3]=BitmapFactory.decodeResource(getResources(),R.drawable.player_right1);
        imgMyplane[4]=BitmapFactory.decodeResource(getResources(),R.drawable.player_left);
        imgMyplane[5]=BitmapFactory.decodeResource(getResources(),R.drawable.player_left1);

        // Must be assigned before the thread starts at the end of the constructor, because
        // updateGame and onDraw use player at once.
        player=new MyPlane(imgMyplane,240,600);
        //我方子弹
        imgBullet[0]=BitmapFactory.decodeResource(getResources(),R.drawable.bullet);


        //敌机
        Bitmap enemySheet_1=BitmapFactory.decodeResource(getResources(),R.drawable.enemy);
        // Each sheet holds two frames side by side; with a 200-pixel-wide sheet, frame 0 covers x
        // 0 to 99 and frame 1 covers x 100 to 199.
        for(int i=0;i<imgEnemy_1.length;i++) {//遍历imgEnemy_1数组
            imgEnemy_1[i] =Bitmap.createBitmap(enemySheet_1,i*enemySheet_1.getWidth()/2,0,enemySheet_1.getWidth()/2,enemySheet_1.getHeight());//按顺序截取位图的左右两半
        }

        Bitmap enemySheet_2=BitmapFactory.decodeResource(getResources(),R.drawable.enemy_1);
        // The bound is imgEnemy_1.length, which equals this array's length of 2.
        for(int i=0;i<imgEnemy_1.length;i++){
            imgEnemy_2[i]=Bitmap.createBitmap(enemySheet_2,i*enemySheet_2.getWidth()/2,0,enemySheet_2.getWidth()/2,enemySheet_2.getHeight());
        }

        Bitmap enemySheet_3=BitmapFactory.decodeResource(getResources(),R.drawable.enemy_2);
        for(int i=0;i<imgEnemy_1.length;i++){
            imgEnemy_3[i] =Bitmap.createBitmap(enemySheet_3,i*enemySheet_3.getWidth()/2,0,enemySheet_3.getWidth()/2,enemySheet_3.getHeight());
        }

        Bitmap enemySheet_4=BitmapFactory.decodeResource(getResources(),R.drawable.enemy_3);
        for(int i=0;i<imgEnemy_1.length;i++){
            imgEnemy_4[i] =Bitmap.createBitmap(enemySheet_4,i*enemySheet_4.getWidth()/2,0,enemySheet_4.getWidth()/2,enemySheet_4.getHeight());
        }

//        敌机燃烧图片
        imgFire[0]=BitmapFactory.decodeResource(getResources(),R.drawable.fire0);
        imgFire[1]=BitmapFactory.decodeResource(getResources(),R.drawable.fire1);
        imgFire[2]=BitmapFactory.decodeResource(getResources(),R.drawable.fire2);
        imgFire[3]=BitmapFactory.decodeResource(getResources(),R.drawable.fire3);
        imgFire[4]=BitmapFactory.decodeResource(getResources(),R.drawable.fire4);
        imgFire[5]=BitmapFactory.decodeResource(getResources(),R.drawable.fire5);
        imgFire[6]=BitmapFactory.decodeResource(getResources(),R.drawable.fire6);
        imgFire[7]=BitmapFactory.decodeResource(getResources(),R.drawable.fire7);

        //boss
        imgBoss[0]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_1);
        imgBoss[1]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_2);
        imgBoss[2]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_3);
        imgBoss[3]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_4);
        imgBoss[4]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_5);
        imgBoss[5]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_6);
        imgBoss[6]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_6);
        imgBoss[7]=BitmapFactory.decodeResource(getResources(),R.drawable.boss_7);
        //boss爆炸图片
        imgBlast[0]=BitmapFactory.decodeResource(getResources(),R.drawable.blast0);
        imgBlast[1]=BitmapFactory.decodeResource(getResources(),R.drawable.blast1);
        imgBlast[2]=BitmapFactory.decodeResource(getResources(),R.drawable.blast2);
        imgBlast[3]=BitmapFactory.decodeResource(getResources(),R.drawable.blast3);
        imgBlast[4]=BitmapFactory.decodeResource(getResources(),R.drawable.blast4);
        imgBlast[5]=BitmapFactory.decodeResource(getResources(),R.drawable.blast5);
        imgBlast[6]=BitmapFactory.decodeResource(getResources(),R.drawable.blast6);
        imgBlast[7]=BitmapFactory.decodeResource(getResources(),R.drawable.blast7);
        imgBlast[8]=BitmapFactory.decodeResource(getResources(),R.drawable.blast8);
        imgBlast[9]=BitmapFactory.decodeResource(getResources(),R.drawable.blast9);
        imgBlast[10]=BitmapFactory.decodeResource(getResources(),R.drawable.blast10);
        imgBlast[11]=BitmapFactory.decodeResource(getResources(),R.drawable.blast11);
        imgBlast[12]=BitmapFactory.decodeResource(getResources(),R.drawable.blast12);
        imgBlast[13]=BitmapFactory.decodeResource(getResources(),R.drawable.blast13);
        imgBlast[14]=BitmapFactory.decodeResource(getResources(),R.drawable.blast14);

        // The boss enters at x 10 with its bottom edge at the top of the screen.
        boss=new Boss(imgBoss,10,-imgBoss[0].getHeight(),imgBlast);

        //boss子弹
        Bitmap bossBulletSheet=BitmapFactory.decodeResource(getResources(),R.drawable.bossbullet_0);
        for(int i=0;i<imgBossBullet.length;i++){
            imgBossBullet[i] =Bitmap.createBitmap(bossBulletSheet,i*bossBulletSheet.getWidth()/2,0,bossBulletSheet.getWidth()/2,bossBulletSheet.getHeight());
        }
        imgBossBullet_2[0]=BitmapFactory.decodeResource(getResources(),R.drawable.bossbullet_1);


        // Started last, after every bitmap, the player and the boss exist, since the first
        // updateGame call uses all of them.
        new Thread(this).start();
    }

    MyPlane player;
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        //绘制背景
        canvas.drawBitmap(game_bg,0,mapY,null);
        // A second copy of the tile is drawn directly above the first; with a height of 800 and a
        // mapY of 300, the copies cover -500 to 300 and 300 to 1100, so no gap shows.
        canvas.drawBitmap(game_bg,0,mapY-game_bg.getHeight(),null);

        //绘制子弹
        for(int i=0;i<bullets.size();i++){
            // Draw order sets the layering: bullets under the player, then enemies, the boss and
            // its bullets, and the score text on top.
            bullets.get(i).render(canvas);
        }
        //绘制飞机
        player.render(canvas);
        //绘制敌机
        for (int i=0;i<enemys.size();i++){
            enemys.get(i).render(canvas);
        }
        //绘制boss
        boss.render(canvas);
        //绘制boss子弹
        if(bossbullet!=null) {
            bossbullet.render(canvas);
        }
        for(int i=0;i<bossbullets.size();i++){
            bossbullets.get(i).render(canvas);
        }

        Paint paint=new Paint();
        paint.setTextSize(20);
        paint.setColor(Color.RED);
        canvas.drawText("得分:"+score,5,20,paint);
    }

    public synchronized void updateGame(){
        // With a 50 ms loop, a bullet is fired every third pass, about every 150 ms.
        if((++time)%3==0){
            // Starts at the player's horizontal centre and top edge.
            bullets.add(new Bullet(imgBullet,player.x+player.w/2f,player.y));
            poolplay.SoundPlay(1);
        }
        for (int i=0;i<bullets.size();i++){//遍历
            bullets.get(i).update();//更新子弹
            // Removed only once it is fully above the top edge; the i-- keeps the element that
            // shifts into slot i from being skipped.
            if(bullets.get(i).y<-bullets.get(i).h){//如果子弹移动到屏幕外
                bullets.remove(i--);//从屏幕中移除
            }
        }
        // The spawn condition time % 10 matches 10, 20 and so on up to 120, which is 12 enemies
        // per 127-pass cycle, or roughly one every half second.
        if((++timeEnemys)<300) {
            if (time % 10 == 0) {
                Random random = new Random();
                // The four enemy types are equally likely; x is in 0..379, and y -100 starts the
                // enemy above the screen.
                switch (random.nextInt(4)) {
                    case 0:
                        enemys.add(new Enemy(imgEnemy_4, random.nextInt(380), -100,imgFire));
                        break;
                    case 1:
                        enemys.add(new Enemy(imgEnemy_1, random.nextInt(380), -100,imgFire));
                        break;
                    case 2:
                        enemys.add(new Enemy(imgEnemy_2, random.nextInt(380), -100,imgFire));
                        break;
                    case 3:
                        enemys.add(new Enemy(imgEnemy_3, random.nextInt(380), -100,imgFire));
                        break;
                }
            }
        }
        //更新敌机，移除已被击毁(state为2)或飞出屏幕的敌机
        for (int i=0;i<enemys.size();i++) {
            // Enemies that are still alive are checked against the player bullets before they
            // move.
            if (enemys.get(i).state == enemys.get(i).CLEAN || enemys.get(i).y>800) {
                enemys.remove(i--);
            } else {
                //检测子弹是否击中
                enemys.get(i).isKill(bullets);
                enemys.get(i).update();
            }
        }
        //boss出场，state为0表示正常
        if(timeEnemys>=350) {
            // Only one aimed bullet exists at a time: it goes from the boss's bottom centre toward
            // the player's centre and is not moved on the pass it is created.
            if (bossbullet == null && boss.state==boss.LIVE && boss.y>0) {
                bossbullet = new BossBullet(imgBossBullet, boss.x + boss.w / 2f, boss.y + boss.h, player.x + player.w / 2f, player.y + player.h / 2f);
            }else if(bossbullet!=null){
                bossbullet.update();
                if(bossbullet.isKill(player.rect)) {
                    // Cleared whenever isKill returns true, which lets the next pass fire a new
                    // aimed shot.
                    bossbullet = null;
                }
            }

            // The else branch also runs after the boss dies, so groups already in flight keep
            // moving and are dropped once their inner bullets list is empty.
            if(bossbullets.size()==0 && boss.state==boss.LIVE && boss.y>0) {
                bossbullets.add(new BossBulletGroup(imgBossBullet_2, boss.x+boss.w/2f, boss.y+boss.h));
            }else {
                for (int i = 0; i < bossbullets.size(); i++) {
                    bossbullets.get(i).update();
                    bossbullets.get(i).isKill(player.rect);
                    if (bossbullets.get(i).bullets.size() == 0) {
                        bossbullets.remove(i--);
                    }
                }
            }
            // Hits are tested before the boss moves, the same order used for enemies.
            boss.isKill(bullets);
            boss.update();
            // Holding the counter at 350 keeps this branch active and spawning off; from 300 to
            // 349 (about 2.5 s) there are neither enemies nor boss.
            timeEnemys=350;
        }
        player.update();
        //boss的state为2表示已被击毁
        if(time%30==0&&boss.state==boss.CLEAN&&isVictory==false){
            // The check runs only when time is 30, 60, 90 or 120, so victory comes up to 30 passes
            // (about 1.5 s) after the boss reaches CLEAN.
            isVictory=true;
            isLoop=false;
            context.isBack=true;
            // Opens the victory screen and closes the game activity.
            Intent intent=new Intent(context, VictoryActivity.class);
            context.startActivity(intent);
            context.finish();
        }
        // time is a Byte; resetting it at 127 keeps ++time from wrapping to -128, so time cycles
        // through 1..127.
        if(time>=127){
            time=0;
        }
    }

    @Override
    public void run() {
        // Each pass is an update, a redraw request, a scroll step and a 50 ms sleep, so the game
        // runs at about 20 passes per second.
        while (isLoop){
            updateGame();
            postInvalidate();
            //背景移动
            mapY+=mapSpeed;
            // At mapY equal to the tile height, the upper copy sits where the lower one began, so
            // resetting to 0 repeats the scroll without a jump.
            if(mapY>=game_bg.getHeight()){
                mapY=0;
            }
            try {
                // An interruption is only printed and the loop continues; only isLoop stops it.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
//手指事件
    float touchX,touchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets the touch point by half the plane's size, so the plane is centred under the
        // finger.
        touchX=event.getX()-player.w/2f;
        touchY=event.getY()-player.h/2f;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                player.onTouch(touchX,touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                player.onTouch(touchX,touchY);
                break;
            case MotionEvent.ACTION_UP:
                // Down and move pass the centred point to onTouch, and lifting the finger clears
                // player.move.
                player.move =0;
                break;
        }
        // Returning true claims the gesture from ACTION_DOWN onward, so the later MOVE and UP
        // events keep coming to this view.
        return true;
    }
}
