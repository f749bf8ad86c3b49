/*
 * Collects the visible scene each frame and draws it in passes, each with its own shader and
 * renderer. update appends terrains and frustum-culled entities and lanterns to per-model batches,
 * and moves lanterns that drift too far back near the origin. render clears the screen and updates
 * the fog colours. It then draws entities, lanterns, terrains, the skybox and billboards in that
 * order, timing each pass. Batches only grow until clear() runs, so each frame needs clear, update
 * and render in that order, after prepare has loaded a projection matrix.
 */
package app.render;

import static android.opengl.GLES20.*;

import android.content.Context;

import app.texture.TextureLoader;
import app.billboard.BillboardRenderer;
import app.geom.BoundingSphere;
import app.geom.Frustum;
import app.geom.RenderableModel;
import app.geom.SphereBuilder;
import app.gl.StaticShader;
import app.lantern.LanternEntity;
import app.lantern.LanternRenderer;
import app.lantern.LanternShader;
import app.particle.ParticleSorter;
import app.scene.Basis;
import app.scene.ChaseCamera;
import app.scene.GameObject;
import c.a.skybox.SkyboxRenderer;
import app.state.FrameTimer;
import app.state.Settings;
import c.a.terrain.Terrain;
import c.a.terrain.TerrainShader;
import app.water.Water;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MasterRenderer {

    /**
     * Maps each model to the objects that use it, so a model's buffers and texture are bound once
     * for all of them.
     */
    private Map<RenderableModel, List<GameObject>> entities = new HashMap<>();
    private Map<RenderableModel, List<GameObject>> pendingEntities = new HashMap<>();
    /**
     * Lanterns are batched apart from entities because their own renderer and shader draw them.
     */
    private Map<RenderableModel, List<GameObject>> lanterns = new HashMap<>();
    private List<Terrain> terrains = new ArrayList<>();
    private List<Water> decorations = new ArrayList<>();


    private float frameTime = 0;

    private boolean active = true;

    /**
     * Overwritten on every renderScene call by updateSkyColours, together with blendFactor, which
     * mixes the two.
     */
    public BoundingSphere skyColour1;
    public BoundingSphere skyColour2;


    private float time = 0;
    private float blendFactor = 0;

    private StaticShader entityShader; //shader for lit objects
    private LanternShader lanternShader;
    private TerrainShader terrainShader; //shader for terrains



    private SkyboxRenderer skyboxRenderer;
    private EntityRenderer entityRenderer; //render entities
    private TerrainRenderer terrainRenderer; //render terrains
    private LanternRenderer lanternRenderer;




    /**
     * Set once in the constructor and passed to the skybox each frame; updateSkyColours does not
     * change them.
     */
    public BoundingSphere skyTop;
    public BoundingSphere skyBottom;

    private BillboardRenderer billboardRenderer;

    /**
     * Picks the colour pair for the current phase of the 24000-unit cycle and how far through that
     * phase time is. For example, time 6500 falls in the 5000 to 8000 band, which gives the
     * background and fog colours with blendFactor (6500-5000)/3000 = 0.5. Any time outside 0 to
     * 21000, negative values included, falls into the last branch.
     */
    private void updateSkyColours(float time)
    {
        if(time >= 0 && time < 5000)
        {
            //start to daytime  0-5000
            skyColour1 = Settings.getBackgroundColour();
            skyColour2 = Settings.getBackgroundColour();
            blendFactor = (time - 0)/(5000 - 0);
        }
        else if(time >= 5000 && time < 8000)
        {
            //daytime to evening  5000 - 8000
            skyColour1 = Settings.getBackgroundColour();
            skyColour2 = Settings.getFogColour();
            blendFactor = (time - 5000)/(8000 - 5000);
        }
        else if(time >= 8000 && time < 21000)
        {
            //evening to night 8000 - 21000
            skyColour1 = Settings.getFogColour();
            skyColour2 = Settings.getFogColour();
            blendFactor = (time - 8000)/(21000 - 8000);
        }
        else
        {
            //Nightime to day 21000 -24000
            skyColour1 = Settings.getFogColour();
            skyColour2 = Settings.getBackgroundColour();
            blendFactor = (time - 21000)/(24000 - 21000);
        }
    }

    // Creating The Renderer
    public MasterRenderer(Context context,ChaseCamera camera,TextureLoader loader) {

        // The shaders are built first because the renderers created below take them as arguments.
        entityShader = new StaticShader(context,"Entity"); // create shader object

        lanternShader = new LanternShader(context,"Lantern");

        terrainShader = new TerrainShader(context);

        skyboxRenderer = new SkyboxRenderer(context,loader);

        entityRenderer = new EntityRenderer(entityShader);



        terrainRenderer = new TerrainRenderer(terrainShader);



        lanternRenderer  = new LanternRenderer(context,lanternShader);

        skyTop = Settings.getFogColour();

        skyBottom = Settings.getBackgroundColour();

        billboardRenderer = new BillboardRenderer(context);


    }

    public static void disableCulling() {
        glDisable(GL_CULL_FACE);
    }


    /**
     * GL_BACK skips triangles that face away from the camera. Passes that turn culling off rely on
     * this method to restore it.
     */
    public static void enableCulling() {
        glEnable(GL_CULL_FACE);
        glCullFace(GL_BACK); //culling the back faces
    }




   public void addEntity(GameObject entity){

       RenderableModel model = entity.getModel(); //get the model of the entity
       // The first entity of a model starts a new batch. Later ones join that batch, and when
       // sorting is enabled the batch is re-sorted nearest first on every insert.
       List<GameObject> batch = entities.get(model); //see if the entity is already in the batch

       if(batch != null){

           batch.add(entity); //add the entitity if alreayd in the batch
           if(Settings.isSortingEnabled()) {
               ParticleSorter.sortNearestFirst(batch);
           }

       }else{

           List<GameObject> newBatch = new ArrayList<GameObject>(); //create a new Batch if if isn't
           newBatch.add(entity);
           entities.put(model,newBatch); //add that entity to that new batch
       }

   }

    public void addLantern(GameObject entity, int index){

        RenderableModel model = entity.getModel(); //get the model of the entity
        List<GameObject> batch = lanterns.get(model); //see if the entity is already in the batch

        if(batch != null){

            batch.add(entity); //add the entitity if alreayd in the batch
            if(Settings.isSortingEnabled()) {
                ParticleSorter.sortNearestFirst(batch);
            }

        }else{

            List<GameObject> newBatch = new ArrayList<GameObject>(); //create a new Batch if if isn't
            newBatch.add(entity);
            lanterns.put(model,newBatch); //add that entity to that new batch
        }

    }



    public void addTerrain(Terrain terrain){
        // Appends without checking for duplicates, so a terrain added again in a later frame is
        // drawn twice unless clear() ran in between.
        terrains.add(terrain); //add the terrain to the list
    }


    public void render(List<Basis> lights, ChaseCamera camera, BoundingSphere clipPlane, float billboardDistance) {

        // Runs first so the fog colours and blend factor loaded below match the current time.
        renderScene();

        // Each resetCheckpoint and mark pair measures the pass between them under the given label.
        FrameTimer.resetCheckpoint();

        // Each shader is started before its uniforms are loaded, because uniform calls write to
        // whichever program is in use.
        entityShader.start();

        entityShader.loadPlane(clipPlane);
        entityShader.loadFogColour( skyColour1 ,skyColour2);
        entityShader.loadBlendFactor(blendFactor);
        entityShader.loadLights(lights);
        entityShader.loadCameraPosition(camera);
        entityShader.loadViewMatrix(camera);
        //render the entitys
        entityRenderer.render(lights,entities);
        entityShader.stop();

        FrameTimer.mark("Entity rendere");



        FrameTimer.resetCheckpoint();

        lanternShader.start();
        lanternShader.loadViewMatrix(camera);

        lanternRenderer.render(camera,lanterns,billboardDistance);


        lanternShader.stop();

        FrameTimer.mark("LanternRendere");




        FrameTimer.resetCheckpoint();


        //render the terrains
        terrainShader.start();
        terrainShader.loadPlane(clipPlane);
        terrainShader.loadCameraPosition(camera);
        terrainShader.loadLights(lights);
        terrainShader.loadViewMatrix(camera);
        terrainShader.loadFogColours(skyColour1, skyColour2);
        terrainShader.loadBlendFactor(blendFactor);
        terrainRenderer.render(terrains);
        terrainShader.stop();

        FrameTimer.mark("Render Terrain");

        //render the skybox
        skyboxRenderer.render(camera,skyTop,skyBottom,updateTime());

        FrameTimer.resetCheckpoint();
        billboardRenderer.render(entities,camera,billboardDistance);
        FrameTimer.mark("Entity billboard render");



        FrameTimer.resetCheckpoint();

        billboardRenderer.render(lanterns,camera,billboardDistance);
        FrameTimer.mark("Lantern billboard render");




    }


    /**
     * Terrains are added without culling. Entities are kept only if their bounding sphere meets
     * the frustum. The lantern loop reads Settings.getLanternCount() entries, so lanternEntities
     * must be at least that long, and terrains must hold at least one entry.
     */
    public void update(List<Basis> lights,List<GameObject> entities, List<GameObject> middleEntities, List<LanternEntity> lanternEntities, List<Terrain> terrains, ChaseCamera camera, BoundingSphere clipPlane, float frameTime) {

        // A new generator is made on each call and used only to place relocated lanterns.
        Random random = new Random();


        this.frameTime = frameTime;

        for(Terrain terrain : terrains) {
            addTerrain(terrain);
        }

        FrameTimer.resetCheckpoint();



        for(GameObject entity: entities){

            // Distances are updated before batching so the nearest-first sort in addEntity sees
            // current values.
            entity.updateDistance(camera);

            // An object whose bounding sphere misses the frustum is not added, so no pass draws it
            // this frame.
            if(Frustum.intersects(SphereBuilder.createBoundingSphere(entity))) {
                addEntity(entity);
            }


        }
        FrameTimer.mark("Entity prepare ");
        FrameTimer.resetCheckpoint();

        for(int i = 0; i < Settings.getLanternCount(); i++){
            LanternEntity lantern = lanternEntities.get(i);
            // Each lantern is updated against the first terrain only.
            lantern.update(camera,terrains.get(0));

            // A lantern more than 300 units away or above height 100 is moved to a random spot
            // with x in [0, 350), y in [0, 5) and z in (-350, 0]. For example, with nextFloat
            // returning 0.5 it lands at x 175, z -175.
            if(lantern.getDistance() > 300 || lantern.getPosition().y > 100){

                float x = random.nextFloat() * 350;
                float z = random.nextFloat() * -350;
                lantern.setPosition(x,random.nextFloat()*5,z);
            }
            if(Frustum.intersects(SphereBuilder.createBoundingSphere(lantern))) {
                addLantern(lantern, i);
            }
        }

        FrameTimer.mark("Prepare Lantern");
    }


    /**
     * Sends the projection matrix to each renderer's shader once; call this again whenever the
     * projection changes.
     */
    public void prepare(float[] projectionMatrix) {
        entityRenderer.prepare(projectionMatrix);
        terrainRenderer.loadProjectionMatrix(projectionMatrix);
        skyboxRenderer.loadProjectionMatrix(projectionMatrix);
        lanternRenderer.loadProjectionMatrix(projectionMatrix);
        billboardRenderer.loadProjectionMatrix(projectionMatrix);

    }



    /**
     * Empties the per-frame lists so the next update starts from nothing.
     */
    public void clear() {

        terrains.clear();
        entities.clear();
        lanterns.clear();
    }







    public void renderScene(){
        updateSkyColours(updateTime());

        glClearColor(0,0,0,0); //Set The Clear Color
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT); //clear the colour and depth buffers

    }

    public float updateTime()
    {
        // Adds the frame time in milliseconds and wraps at 24000, so a full cycle lasts 24
        // seconds. For example, 23900 plus a 0.2-second frame gives 24100, which wraps to 100.
        time += FrameTimer.getDeltaSeconds() * 1000;
        time %= 24000;

        return 4000;
    }




}
