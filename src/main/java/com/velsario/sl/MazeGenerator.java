/*
 * Turns a world size into a grid maze and returns it as a list of wall rectangles. generateMaze
 * sizes the grid from 80dp cells, marks every wall present, then carves a random depth-first path
 * from the top-left cell that reaches every cell. Each remaining inner wall, plus level-dependent
 * random blocks, is emitted as {x, y, width, height, type}. The grid size is kept in fields, and
 * getValidSpawnPoints reuses it to place points at cell centres, so it must be called after
 * generateMaze.
 */
package com.velsario.sl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MazeGenerator {
    /**
     * Set by generateMaze and read by generateRecursive and getValidSpawnPoints.
     */
    private int rows, cols;
    private Random random = new Random();
    
    public List<float[]> generateMaze(int worldWidth, int worldHeight, float density, int level) {
        List<float[]> obstacles = new ArrayList<>();
        
        // Calculate maze dimensions
        float cellSize = dp(80, density);
        // Truncating division: a 1080px-wide world at density 2.75 has 220px cells, giving 4
        // columns (4.9 rounded down).
        cols = (int)(worldWidth / cellSize);
        rows = (int)(worldHeight / cellSize);
        
        // Ensure minimum size
        if (cols < 3) cols = 3;
        if (rows < 3) rows = 3;
        
        // Initialize maze grid
        boolean[][] visited = new boolean[cols][rows];
        // wallsH[x][y] is the top edge of cell (x, y), so rows + 1 entries also cover the bottom
        // edge. Likewise, wallsV[x][y] is the left edge of cell (x, y), with cols + 1 columns.
        boolean[][] wallsH = new boolean[cols][rows + 1];
        boolean[][] wallsV = new boolean[cols + 1][rows];
        
        // Initialize all walls as present
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y <= rows; y++) {
                wallsH[x][y] = true;
            }
        }
        for (int x = 0; x <= cols; x++) {
            for (int y = 0; y < rows; y++) {
                wallsV[x][y] = true;
            }
        }
        
        // Generate maze using recursive backtracking
        generateRecursive(0, 0, visited, wallsH, wallsV);
        
        // Convert maze to obstacles
        float wallThickness = dp(12, density);
        
        // Horizontal walls
        for (int x = 0; x < cols; x++) {
            for (int y = 0; y <= rows; y++) {
                // y = 0 and y = rows are the outer border and are skipped, so only inner walls
                // become obstacles. Type 0 marks a horizontal wall one cell long.
                if (wallsH[x][y] && y > 0 && y < rows) {
                    float ox = x * cellSize;
                    float oy = y * cellSize - wallThickness / 2;
                    obstacles.add(new float[]{ox, oy, cellSize, wallThickness, 0});
                }
            }
        }
        
        // Vertical walls
        for (int x = 0; x <= cols; x++) {
            for (int y = 0; y < rows; y++) {
                if (wallsV[x][y] && x > 0 && x < cols) {
                    // Shifting left by half the thickness centres the wall on the grid line. Type
                    // 1 marks vertical walls.
                    float ox = x * cellSize - wallThickness / 2;
                    float oy = y * cellSize;
                    obstacles.add(new float[]{ox, oy, wallThickness, cellSize, 1});
                }
            }
        }
        
        // Add some random obstacles for difficulty
        int numRandomObstacles = level / 10;
        for (int i = 0; i < numRandomObstacles; i++) {
            // Top-left corners fall between 60dp from the near edge and 60dp short of the far
            // edge, and each side of a block is 30 to 80dp.
            float ox = dp(60, density) + random.nextFloat() * (worldWidth - dp(120, density));
            float oy = dp(60, density) + random.nextFloat() * (worldHeight - dp(120, density));
            float w = dp(30, density) + random.nextFloat() * dp(50, density);
            float h = dp(30, density) + random.nextFloat() * dp(50, density);
            obstacles.add(new float[]{ox, oy, w, h, 2});
        }
        
        return obstacles;
    }
    
    private void generateRecursive(int x, int y, boolean[][] visited, 
                                   boolean[][] wallsH, boolean[][] wallsV) {
        // Each cell is marked once, and a wall is removed only when moving into an unvisited cell,
        // so the open passages form a tree joining every cell. The recursion can nest up to cols ×
        // rows calls deep.
        visited[x][y] = true;
        
        int[] directions = {0, 1, 2, 3}; // 0=up, 1=right, 2=down, 3=left
        // A Fisher–Yates shuffle gives each cell a random order for trying its neighbours, which
        // is what varies the maze.
        shuffleArray(directions);
        
        for (int dir : directions) {
            int nx = x, ny = y;
            
            switch (dir) {
                case 0: ny = y - 1; break; // up
                case 1: nx = x + 1; break; // right
                case 2: ny = y + 1; break; // down
                case 3: nx = x - 1; break; // left
            }
            
            if (nx >= 0 && nx < cols && ny >= 0 && ny < rows && !visited[nx][ny]) {
                // Remove wall between current and next cell
                switch (dir) {
                    // Moving up from (x, y) removes that cell's own top wall. Moving down removes
                    // the top wall of the cell below, at y + 1.
                    case 0: wallsH[x][y] = false; break;
                    case 1: wallsV[x + 1][y] = false; break;
                    case 2: wallsH[x][y + 1] = false; break;
                    case 3: wallsV[x][y] = false; break;
                }
                
                generateRecursive(nx, ny, visited, wallsH, wallsV);
            }
        }
    }
    
    private void shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int temp = array[i];
            array[i] = array[j];
            array[j] = temp;
        }
    }
    
    public List<float[]> getValidSpawnPoints(int worldWidth, int worldHeight, float density, int count) {
        List<float[]> points = new ArrayList<>();
        float cellSize = dp(80, density);
        float margin = dp(40, density);
        
        for (int i = 0; i < count; i++) {
            // cols and rows come from the last generateMaze call. With no prior call they are 0,
            // and nextInt(0) throws IllegalArgumentException.
            int cellX = random.nextInt(cols);
            int cellY = random.nextInt(rows);
            
            float x = cellX * cellSize + cellSize / 2;
            float y = cellY * cellSize + cellSize / 2;
            
            // Ensure not too close to player spawn
            float distFromPlayer = (float)Math.sqrt(Math.pow(x - worldWidth / 2f, 2) + Math.pow(y - worldHeight / 2f, 2));
            if (distFromPlayer > dp(100, density)) {
                points.add(new float[]{x, y});
            } else {
                // Decrementing i repeats this iteration, so the loop ends only once count points
                // have been accepted.
                i--; // Try again
            }
        }
        
        return points;
    }
    
    private float dp(float dp, float density) {
        return dp * density;
    }
}
